/*
 * Parses the result object into a pension Result and wraps it in a new IlsResult on each
 * getIlsPayments call; a missing result gives a wrapper around null.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.IlsResult;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.pension.Result;

public class GetIlsResponse extends JsonResponse  {
    @Expose
    @SerializedName("result")
    public Result result;

    public IlsResult getIlsPayments() {
        return new IlsResult(result);
    }
}
