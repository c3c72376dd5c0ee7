/*
 * Adds an email field to the residence and token fields of NotRegisterUser.
 */
package com.belmetra.mobile.api.json.appeals.send.data;

public class UnregisterUserWithMail extends NotRegisterUser {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

}
