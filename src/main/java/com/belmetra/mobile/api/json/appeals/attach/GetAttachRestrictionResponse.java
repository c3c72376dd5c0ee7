/*
 * Response whose JSON "result" object is parsed into a GetAttachRestrictionResponseItem, beside
 * the jsonrpc version and id inherited from JsonResponse.
 */
package com.belmetra.mobile.api.json.appeals.attach;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

/**
 * Ответ на запрос getAttachRestriction
 *
 */
public class GetAttachRestrictionResponse extends JsonResponse {

    @SerializedName("result")
    private GetAttachRestrictionResponseItem resultItem;

    public GetAttachRestrictionResponse() {
    }

    /**
     * Null when the reply carried no result field.
     */
    public GetAttachRestrictionResponseItem getResultItem() {
        return this.resultItem;
    }
}
