/*
 * Response to the version check; Gson parses its JSON result object into an UpdateResult, and the
 * getter hands that object back unchanged.
 */
package com.belmetra.mobile.api.json.update;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class UpdateResponse extends JsonResponse {

    @SerializedName("result")
    private UpdateResult updateResult;

    public UpdateResult getUpdateResult() {
        return updateResult;
    }
}
