package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.pension.Result;

/**
 * Result of getting the ILS (personal account) information.
 */
public class IlsResult {
    private final Result result;

    public IlsResult(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
