/*
 * getTimeListResult request with one positional argument, the time id set by setTimeId, null until
 * then.
 */
package com.belmetra.mobile.api.json.gettimelist;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetTimeListResultRequest extends JsonRequest {
    private final String method;

    private final Object[] params;

    public GetTimeListResultRequest() {
        method = "getTimeListResult";
        params = new Object[1];
    }

    public void setTimeId(String timeId) {
        params[0] = timeId;
    }
}
