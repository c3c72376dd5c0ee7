/*
 * Parses the result array into history Result items; each getUserHistory call builds a new
 * HistoryList around that same list, which is null if result was absent.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.HistoryList;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.history.Result;

import java.util.List;

public class GetHistoryResponse extends JsonResponse {
    @Expose
    @SerializedName("result")
    public List<Result> result;

    public HistoryList getUserHistory() {
        return new HistoryList(result);
    }
}
