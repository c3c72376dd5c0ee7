/*
 * Parses a time-list reply whose "result" object holds a request id wrapper.
 */
package com.belmetra.mobile.api.json.gettimelist;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class GetTimeListResponse extends JsonResponse {

    @SerializedName("result")
    private TimeRequestId requestId;

    /**
     * Never returns null: a missing result yields a wrapper with a null id, otherwise a new copy
     * holding the parsed id.
     */
    public TimeRequestId getTimeRequestId() {
        return requestId == null ?
                new TimeRequestId(null) :
                new TimeRequestId(requestId.getTimeRequestId());
    }
}
