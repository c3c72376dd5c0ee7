package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.msk.Result;

/**
 * Result of getting the maternity capital information.
 */
public class MskResult {
    private final Result result;

    public MskResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
