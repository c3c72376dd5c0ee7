/*
 * Request for getPlaceList with a single positional argument, the territory id, which stays null
 * until setTerritoryId is called.
 */
package com.belmetra.mobile.api.json.getplace;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetPlaceListRequest extends JsonRequest {

    private final String method;

    private final Object[] params;

    public GetPlaceListRequest() {
        method = "getPlaceList";
        params = new Object[1];
    }

    public void setTerritoryId(String territoryId) {
        params[0] = territoryId;
    }
}
