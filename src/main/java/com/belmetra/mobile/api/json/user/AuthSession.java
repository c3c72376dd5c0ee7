/*
 * Session returned by a login call: a session id string and an expiry number read from the expires
 * key, which stays 0 when that key is absent.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;

public final class AuthSession {
    @SerializedName("expires")
    private long expirationDate;

    @SerializedName("session_id")
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public long getExpirationDate() {
        return expirationDate;
    }
}
