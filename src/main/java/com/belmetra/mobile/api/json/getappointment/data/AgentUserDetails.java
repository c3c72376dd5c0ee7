/*
 * Set-only holder of an agent's title, registration number and contact data. It has no getters, so
 * the private fields can be read only through reflection, and each field never set stays null.
 */
package com.belmetra.mobile.api.json.getappointment.data;

public class AgentUserDetails {
    private String title;
    private String shortTitle;
    private String regNumber;
    private String phone;
    private String email;
    private String type;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setType(String type) {
        this.type = type;
    }
}
