/*
 * Response that reads the JSON result key as one string, which getGUID returns as is.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class GUIDResponse extends JsonResponse {
    @SerializedName("result")
    String GUID;

    public String getGUID() {
        return GUID;
    }
}
