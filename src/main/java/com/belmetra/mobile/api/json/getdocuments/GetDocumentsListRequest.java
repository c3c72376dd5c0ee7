/*
 * Prepares the getDocumentListByRay call: the constructor sets the method name and a four-slot
 * argument array, and each setter fills one fixed position.
 */
package com.belmetra.mobile.api.json.getdocuments;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetDocumentsListRequest extends JsonRequest {

    private final String method;

    private final Object[] params;

    public GetDocumentsListRequest() {
        method = "getDocumentListByRay";
        // Positions are territory 0, place 1, user type 2 and session 3; a setter that is never
        // called leaves its slot null.
        params = new Object[4];
    }

    public void setTerritoryId(String territoryId) {
        params[0] = territoryId;
    }

    public void setPlaceId(String placeId) {
        params[1] = placeId;
    }

    public void setUserType(String userType) {
        params[2] = userType;
    }

    public void setSessionId(String sessionId) {
        params[3] = sessionId;
    }
}
