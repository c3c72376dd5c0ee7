/*
 * Set-only holder of a person's name, snils and contact data, plus a plain-string type field. It
 * has no getters, so the private fields can be read only through reflection, and any field never
 * set stays null.
 */
package com.belmetra.mobile.api.json.getappointment.data;

public class IndividualUserDetails {
    private String type;
    private String phone;
    private String email;
    private String name;
    private String patronymic;
    private String snils;
    private String surname;

    public void setType(String type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPatronymic(String patronymic) {
        this.patronymic = patronymic;
    }

    public void setSnils(String snils) {
        this.snils = snils;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }
}
