/*
 * Parses the result object into an msk Result; each call to getPensionPayments wraps it in a new
 * MskResult, even when the result is null.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.MskResult;
import com.belmetra.mobile.api.json.msk.Result;

public class GetUserMskResponse extends JsonResponse {
    @Expose
    @SerializedName("result")
    public Result result;

    public MskResult getPensionPayments() {
        return new MskResult(result);
    }

}
