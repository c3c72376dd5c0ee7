/*
 * getSubjectList request taking two positional arguments: territory id in slot 0 and place id in
 * slot 1; either stays null unless its setter runs.
 */
package com.belmetra.mobile.api.json.getsubject;

import com.belmetra.mobile.api.json.JsonRequest;

public final class GetSubjectListRequest extends JsonRequest {

    private final String method;

    private final Object[] params;

    public GetSubjectListRequest() {
        method = "getSubjectList";
        params = new Object[2];
    }

    public void setTerritoryId(String territoryId) {
        params[0] = territoryId;
    }

    public void setPlaceId(String placeId) {
        params[1] = placeId;
    }
}
