/*
 * Builds the getCalcParams call, whose one parameter is the session id that setSessionId writes
 * into slot 0.
 */
package com.belmetra.mobile.api.json.calculator;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetCalcParamsRequest extends JsonRequest {

    private final String method = "getCalcParams";

    private final Object[] params = new Object[1];

    public void setSessionId(String sessionId) {
        this.params[0] = sessionId;
    }
}
