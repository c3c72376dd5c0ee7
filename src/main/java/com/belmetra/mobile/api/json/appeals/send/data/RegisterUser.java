/*
 * Extends BaseUser with a string id written by setId.
 */
package com.belmetra.mobile.api.json.appeals.send.data;

public class RegisterUser extends BaseUser {

    protected String id;

    public void setId(String id) {
        this.id = id;
    }
}
