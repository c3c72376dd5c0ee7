/*
 * One time entry read from its roomId and time keys.
 */
package com.belmetra.mobile.api.json.gettimelist;

import com.google.gson.annotations.SerializedName;

public final class TimeListElement {

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("time")
    private String time;

    public String getRoomId() {
        return roomId;
    }

    /**
     * Returns the raw "time" string; there is no separate id field.
     */
    public String getTimeId() {
        return time;
    }
}
