/*
 * Wraps the "list" array of time elements; getTimeList returns the parsed list or null.
 */
package com.belmetra.mobile.api.json.gettimelist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TimeList {

    @SerializedName("list")
    private List<TimeListElement> timeList;

    public List<TimeListElement> getTimeList() {
        return timeList;
    }
}
