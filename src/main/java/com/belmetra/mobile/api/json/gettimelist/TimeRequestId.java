/*
 * Holds the "requestId" value; the public constructor lets GetTimeListResponse build copies,
 * including one with a null id.
 */
package com.belmetra.mobile.api.json.gettimelist;

import com.google.gson.annotations.SerializedName;

public final class TimeRequestId {

    @SerializedName("requestId")
    private String timeRequestId;

    public TimeRequestId(String timeRequestId) {
        this.timeRequestId = timeRequestId;
    }

    public String getTimeRequestId() {
        return timeRequestId;
    }
}
