/*
 * Reads the "result" key of a place-list reply into a PlaceList, returned as is, or null when
 * absent.
 */
package com.belmetra.mobile.api.json.getplace;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public final class GetPlaceListResponse extends JsonResponse {

    @SerializedName("result")
    private PlaceList placeList;

    public PlaceList getPlaceList() {
        return placeList;
    }

}
