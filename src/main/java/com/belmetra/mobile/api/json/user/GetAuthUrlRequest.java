/*
 * Builds the loginRequest call, whose one positional argument is the instance id; the slot holds
 * null until setInstanceId runs.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public final class GetAuthUrlRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetAuthUrlRequest() {
        this.method = "loginRequest";
        this.params = new Object[1];
    }

    public void setInstanceId(String instanceId) {
        this.params[0] = instanceId;
    }
}
