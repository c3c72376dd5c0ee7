/*
 * Holds the id that the server sends under "requestId", read through its getter.
 */
package com.belmetra.mobile.api.json.getappointment;

import com.google.gson.annotations.SerializedName;

public class AppointmentId {

    @SerializedName("requestId")
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

}
