/*
 * Builds a getInform call with the session id as its only positional argument, the same method
 * name used by GUIDRequest and GetUserPensionPaymentsRequest.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetIlsRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetIlsRequest() {
        this.method = "getInform";
        this.params = new Object[1];
    }

    public void setSessionId(String sessionId) {
        this.params[0] = sessionId;
    }
}
