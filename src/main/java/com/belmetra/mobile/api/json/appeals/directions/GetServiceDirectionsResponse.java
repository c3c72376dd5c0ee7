/*
 * Parses the getServiceDirections reply, turning the "result" array into AppealsListElement items,
 * each with an id and a title.
 */
package com.belmetra.mobile.api.json.appeals.directions;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.appeals.AppealsListElement;

import java.util.List;

/**
 * Ответ на запрос getServiceDirections
 *
 */
public final class GetServiceDirectionsResponse extends JsonResponse {

    @SerializedName("result")
    private List<AppealsListElement> serviceList;

    public GetServiceDirectionsResponse() {}

    /**
     * Wraps the parsed list in a new AppealsResponseList on every call; when the reply lacks
     * result, the list handed over is null.
     */
    public AppealsResponseList getResult() {
        return new AppealsResponseList(serviceList);
    }
}
