/*
 * Builds the getProcessHistory call for one statement: slot 0 holds the session id and slot 1 the
 * statement id, both null until their setters run.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetHistoryDetailsRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetHistoryDetailsRequest() {
        this.method = "getProcessHistory";
        this.params = new Object[2];
    }

    public void setSessionId(String sessionId) {
        this.params[0] = sessionId;
    }

    public void setStatementId(String statementId) {
        this.params[1] = statementId;
    }
}
