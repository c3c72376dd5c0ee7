/*
 * Builds the checkStatus call: slot 0 carries the session id and slot 1 the value from
 * setServerUi, and any slot left unset is sent as null.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetUserMskRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetUserMskRequest() {
        this.method = "checkStatus";
        this.params = new Object[2];
    }

    public void setSessionId(String sessionId) {
        this.params[0] = sessionId;
    }

    public void setServerUi(String serverUi) {
        this.params[1] = serverUi;
    }
}
