/*
 * Maps "result" to a RequestId; getDateListItem returns a fresh RequestId copied from it, with a
 * null id when no result was mapped.
 */
package com.belmetra.mobile.api.json.getdatelist;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public final class GetDateListResponse extends JsonResponse {

    @SerializedName("result")
    private RequestId item;

    public RequestId getDateListItem() {
        return item != null ? new RequestId(item.getRequestId()) : new RequestId(null);
    }
}
