/*
 * Parses the getServicesForDirection reply into AppealsListElement items, using the same element
 * and list types as GetServiceDirectionsResponse.
 */
package com.belmetra.mobile.api.json.appeals.fordirections;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.appeals.AppealsListElement;

import java.util.List;

/**
 * Ответ на запрос getServicesForDirection
 *
 */
public final class GetServiceForDirectionsResponse extends JsonResponse {
    /**
     * Mapped from the JSON-RPC result array; null when that key is missing from the reply.
     */
    @SerializedName("result")
    private List<AppealsListElement> serviceList;

    public GetServiceForDirectionsResponse() {
    }

    /**
     * Returns a new AppealsResponseList wrapping the parsed list each time it is called.
     */
    public AppealsResponseList getResult() {
        return new AppealsResponseList(serviceList);
    }

}
