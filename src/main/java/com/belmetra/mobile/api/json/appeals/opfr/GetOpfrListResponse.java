/*
 * Holds the reply to GetOpfrListRequest: Gson fills the list from the JSON "result" member, and
 * getResult hands it out wrapped in an AppealsResponseList.
 */
package com.belmetra.mobile.api.json.appeals.opfr;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.appeals.AppealsListElement;

import java.util.List;

/**
 * Ответ для {@link GetOpfrListRequest}.
 */
public final class GetOpfrListResponse extends JsonResponse {

    @SerializedName("result")
    private List<AppealsListElement> opfrList;

    public AppealsResponseList getResult() {
        // Builds a new wrapper on each call; the list is null if the reply had no "result".
        return new AppealsResponseList(opfrList);
    }
}
