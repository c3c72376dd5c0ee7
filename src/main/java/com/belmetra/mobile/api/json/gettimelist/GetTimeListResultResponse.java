/*
 * Maps the "result" key to a TimeList; getDateList returns it unchanged, or null when absent.
 */
package com.belmetra.mobile.api.json.gettimelist;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class GetTimeListResultResponse extends JsonResponse {

    @SerializedName("result")
    private TimeList list;

    public TimeList getDateList() {
        return list;
    }
}
