/*
 * Holds the reply to GetRegionsRequest: Gson fills the list from the JSON "result" member, and
 * getResult hands it out wrapped in an AppealsResponseList.
 */
package com.belmetra.mobile.api.json.appeals.region;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.appeals.AppealsListElement;

import java.util.List;

/**
 * Ответ для {@link GetRegionsRequest}.
 */
public final class GetRegionsResponse extends JsonResponse {

    @SerializedName("result")
    private List<AppealsListElement> regionList;

    public AppealsResponseList getResult() {
        // Builds a new wrapper on each call; the list is null if the reply had no "result".
        return new AppealsResponseList(regionList);
    }

}
