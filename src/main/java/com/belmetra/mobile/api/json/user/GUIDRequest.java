/*
 * Builds a getInform call with one positional argument, the session id, whose slot stays null
 * until setSessionId is called.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public class GUIDRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GUIDRequest() {
        this.method = "getInform";
        this.params = new Object[1];
    }

    public void setSessionId(String sessionId) {
        this.params[0] = sessionId;
    }
}
