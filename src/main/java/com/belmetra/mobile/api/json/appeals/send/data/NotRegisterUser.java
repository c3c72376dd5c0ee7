/*
 * Extends BaseUser with three string fields, residence before departure, residence and token, each
 * written by its own setter and never read back here.
 */
package com.belmetra.mobile.api.json.appeals.send.data;

public class NotRegisterUser extends BaseUser {

    private String residenceBeforeDeparture;
    protected String residence;
    protected String token;

    public void setResidenceBeforeDeparture(String r) {
        residenceBeforeDeparture = r;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
