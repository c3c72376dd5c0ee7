/*
 * Maps "result" to a DateList but returns a new DateList on each call, so callers never hold the
 * mapped instance; a missing result gives a null list.
 */
package com.belmetra.mobile.api.json.getdatelist;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public final class GetDateListResultResponse extends JsonResponse {

    @SerializedName("result")
    private DateList list;

    public DateList getDateList() {
        return (list != null) ? new DateList(list.getDateList()) : new DateList(null);
    }
}
