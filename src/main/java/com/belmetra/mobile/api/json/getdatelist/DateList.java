/*
 * Wraps the list of date strings read from the "list" key.
 */
package com.belmetra.mobile.api.json.getdatelist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class DateList {

    @SerializedName("list")
    private List<String> dateList;

    /**
     * A later change to the caller's list does not affect this object.
     */
    public DateList(List<String> list) {
        // defensive copy of list
        if (list != null)
            dateList = new ArrayList<>(list);
        else
            dateList = null;
    }

    /**
     * Returns the internal list, not a copy.
     */
    public List<String> getDateList() { return dateList; }
}
