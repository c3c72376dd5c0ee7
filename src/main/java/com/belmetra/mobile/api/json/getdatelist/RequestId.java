/*
 * Wraps one id under the JSON key "requestId". Apart from Gson, nothing can change it after the
 * constructor, because there is no setter.
 */
package com.belmetra.mobile.api.json.getdatelist;

import com.google.gson.annotations.SerializedName;

public final class RequestId {
    @SerializedName("requestId")
    private String requestId;

    public RequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }
}
