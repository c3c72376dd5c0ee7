/*
 * Parses the result array into PensionPayments records and wraps that list in a new PensionResult
 * each time getPensionPayments is called.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.PensionResult;

import java.util.List;

public class GetUserPensionPaymentsResponse extends JsonResponse {

    @SerializedName("result")
    private List<PensionPayments> pensionPayments;

    public PensionResult getPensionPayments() {
        return new PensionResult(pensionPayments);
    }
}
