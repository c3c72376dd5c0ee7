/*
 * Wraps the "list" array of place items; getPlaceList returns it unchanged, possibly null.
 */
package com.belmetra.mobile.api.json.getplace;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlaceList {

    @SerializedName("list")
    private List<PlaceItem> placeList;

    public List<PlaceItem> getPlaceList() {
        return placeList;
    }
}
