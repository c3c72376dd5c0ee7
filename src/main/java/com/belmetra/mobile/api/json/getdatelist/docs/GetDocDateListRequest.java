/*
 * Builds the getDocDateList call: the constructor fixes the method name and a five-slot positional
 * argument array, and each setter writes one slot, so any slot whose setter is never called stays
 * null.
 */
package com.belmetra.mobile.api.json.getdatelist.docs;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetDocDateListRequest extends JsonRequest {

    private final String method;

    private final Object[] params;

    public GetDocDateListRequest() {
        method = "getDocDateList";
        params = new Object[5];
    }

    public void setTerritoryId(String territoryId) {
        params[0] = territoryId;
    }

    public void setPlaceId(String placeId) {
        params[1] = placeId;
    }

    /**
     * The array reference is stored as a single argument, not copied, so later changes to the
     * caller's array show up here.
     */
    public void setDocumentsIds(final String[] documentsIds) {
        params[2] = documentsIds;
    }

    public void setSubjectId(String subjectId) {
        params[3] = subjectId;
    }

    public void setCurrentDate(String currentDate) {
        params[4] = currentDate;
    }
}
