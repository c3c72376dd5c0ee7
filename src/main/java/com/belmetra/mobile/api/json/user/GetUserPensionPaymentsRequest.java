/*
 * Builds a getInform call whose single positional argument, the session id, stays null until
 * setSessionId is called.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetUserPensionPaymentsRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetUserPensionPaymentsRequest() {
        this.method = "getInform";
        this.params = new Object[1];
    }

    public void setSessionId(String sessionId) {
        this.params[0] = sessionId;
    }
}
