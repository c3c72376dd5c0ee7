/*
 * Builds a loginByPin call from three positional arguments: the session id in slot 0, the date
 * string in slot 1 and the hash in slot 2.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetAuthSessionByPinRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetAuthSessionByPinRequest() {
        this.method = "loginByPin";
        // Slots start as null, so any setter left uncalled sends a null argument in that position.
        this.params = new Object[3];
    }

    public void setSessionId(String sessionId) {
        this.params[0] = sessionId;
    }

    public void setDate(String date) {
        this.params[1] = date;
    }

    public void setHash(String hash) {
        this.params[2] = hash;
    }
}
