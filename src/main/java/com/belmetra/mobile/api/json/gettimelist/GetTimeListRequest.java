/*
 * getTimeList request carrying four positional arguments, each written by one setter.
 */
package com.belmetra.mobile.api.json.gettimelist;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetTimeListRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetTimeListRequest() {
        method = "getTimeList";
        // Slots are 0 territory, 1 place, 2 subject and 3 chosen date; any slot whose setter is
        // not called remains null.
        params = new Object[4];
    }

    public void setTerritoryId(String territoryId) {
        params[0] = territoryId;
    }

    public void setPlaceId(String placeId) {
        params[1] = placeId;
    }

    public void setSubjectId(String subjectId) {
        params[2] = subjectId;
    }

    public void setChosenDate(String chosenDate) {
        params[3] = chosenDate;
    }
}
