/*
 * Adds an email field to RegisterUser, so it carries id and email.
 */
package com.belmetra.mobile.api.json.appeals.send.data;

public class RegisterUserWithMail extends RegisterUser {

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
