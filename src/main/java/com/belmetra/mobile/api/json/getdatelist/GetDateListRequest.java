/*
 * Describes a "getDateList" call with four positional params: territory id, place id, subject id
 * and current date, each written by its own setter.
 */
package com.belmetra.mobile.api.json.getdatelist;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetDateListRequest extends JsonRequest {
    private final String method = "getDateList";
    private final Object [] params = new Object[4];

    public void setTerritoryId(String id) {
        params[0] = id;
    }

    public void setPlaceId(String id) {
        params[1] = id;
    }

    public void setSubjectId(String id) {
        params[2] = id;
    }

    public void setCurrentDate(String date) {
        params[3] = date;
    }
}
