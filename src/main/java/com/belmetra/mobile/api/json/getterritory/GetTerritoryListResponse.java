/*
 * Maps the "result" object of a territory-list reply to one TerritoryItem, returned by
 * getTerritory, or null if absent.
 */
package com.belmetra.mobile.api.json.getterritory;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public final class GetTerritoryListResponse extends JsonResponse {

    @SerializedName("result")
    private TerritoryItem territoryItem;

    public TerritoryItem getTerritory() {
        return territoryItem;
    }
}
