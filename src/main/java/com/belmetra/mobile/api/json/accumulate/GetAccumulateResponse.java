package com.belmetra.mobile.api.json.accumulate;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

/**
 * Response of getting accumulate
 *
 */
public class GetAccumulateResponse extends JsonResponse {
    /**
     * AccumulateResult
     */
    @SerializedName("result")
    private AccumulateResult result;

    /**
     * Empty constructor
     */
    public GetAccumulateResponse() {
    }

    /**
     * Method returns result
     *
     * @return result object
     */
    public AccumulateResult getResult() {
        // Null when the reply has no "result" key, as in a JSON-RPC error response.
        return result;
    }
}
