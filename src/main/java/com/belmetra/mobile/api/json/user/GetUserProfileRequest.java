/*
 * Builds the getUserInfo call, whose only positional argument is the session id set through
 * setSessionId.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetUserProfileRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetUserProfileRequest() {
        this.method = "getUserInfo";
        this.params = new Object[1];
    }

    public void setSessionId(String sessionId) {
        this.params[0] = sessionId;
    }
}
