/*
 * Parses the result array into a list of details Result items and hands that list to a new
 * HistoryDetailsList on each getHistoryDetails call.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.HistoryDetailsList;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.history.details.Result;

import java.util.List;

public class GetHistoryDetailsResponse extends JsonResponse {
    /**
     * Expose matters only when the Gson instance is built to skip fields that lack it.
     */
    @Expose
    @SerializedName("result")
    public List<Result> result;

    public HistoryDetailsList getHistoryDetails() {
        return new HistoryDetailsList(result);
    }
}
