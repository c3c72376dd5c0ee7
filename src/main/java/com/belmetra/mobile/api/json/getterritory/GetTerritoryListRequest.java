/*
 * getTerritoryList request whose single positional argument, a territory id, is set through
 * setTerritoryId and otherwise left null.
 */
package com.belmetra.mobile.api.json.getterritory;

import com.belmetra.mobile.api.json.JsonRequest;

public final class GetTerritoryListRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetTerritoryListRequest() {
        method = "getTerritoryList";
        params = new Object[1];
    }

    public void setTerritoryId(String territoryId) {
        params[0] = territoryId;
    }
}
