/*
 * Describes a "getDateListResult" call whose only param, at index 0, is the id passed to
 * setDateId.
 */
package com.belmetra.mobile.api.json.getdatelist;

import com.belmetra.mobile.api.json.JsonRequest;

public final class GetDateListResultRequest extends JsonRequest {
    private final String method = "getDateListResult";
    private final Object [] params = new Object[1];

    public void setDateId(String id) {
        params[0] = id;
    }
}
