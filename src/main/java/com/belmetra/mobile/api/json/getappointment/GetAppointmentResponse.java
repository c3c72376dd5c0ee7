/*
 * Maps "result" to an AppointmentId; each getAppointmentId call wraps it in a new
 * AppointmentResponseItem, even when the mapped id is null.
 */
package com.belmetra.mobile.api.json.getappointment;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.api.json.JsonResponse;

public class GetAppointmentResponse extends JsonResponse {
    @SerializedName("result")
    private AppointmentId requestId;

    public AppointmentResponseItem getAppointmentId() {
            return new AppointmentResponseItem(requestId);
    }
}
