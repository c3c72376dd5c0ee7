/*
 * Holds the reply to GetCalcParamsRequest; getCalcParams returns the CalculatorItem that Gson read
 * from "result", or null if it was absent.
 */
package com.belmetra.mobile.api.json.calculator;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class GetCalcParamsResponse extends JsonResponse {

    @SerializedName("result")
    private CalculatorItem item;

    public CalculatorItem getCalcParams() {
        return item;
    }

}
