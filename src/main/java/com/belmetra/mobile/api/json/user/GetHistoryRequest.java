/*
 * Builds the getHistory call from three positional arguments; setFilter replaces the whole params
 * array, so the order of setter calls decides what is sent.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;
import com.belmetra.mobile.api.json.history.FilterItem;

public final class GetHistoryRequest extends JsonRequest {

    private final String method;
    private Object[] params;

    public GetHistoryRequest() {
        this.method = "getHistory";
        this.params = new Object[3];
    }

    public void setInstanceId(String instanceId) {
        this.params[0] = instanceId;
    }

    /**
     * Puts constant range bounds in slots 1 and 2; a later call to setFilter discards both.
     */
    public void setDate() {
        params[1] = "24.09.2016";   //дата начала выборки
        params[2] = "24.10.2016"; //дата окончания выборки
    }

    /**
     * The new array holds the instance id, the filter (null allowed) and the integer 1, so
     * setInstanceId must run first or slot 0 is sent as null.
     */
    public void setFilter(FilterItem filter) {
        if (filter == null)
            this.params = new Object[]{params[0], filter, 1};
        else
            this.params = new Object[]{params[0], filter, 1};
    }
}
