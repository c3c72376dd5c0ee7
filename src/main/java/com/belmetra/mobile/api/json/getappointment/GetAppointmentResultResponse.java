/*
 * Maps the "result" object to an AppointmentResultItem with the appointment details;
 * getAppointmentResult returns it directly, or null when the key is absent.
 */
package com.belmetra.mobile.api.json.getappointment;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;

public final class GetAppointmentResultResponse extends JsonResponse {

    @SerializedName("result")
    private AppointmentResultItem item;

    public AppointmentResultItem getAppointmentResult() { return item; }
}
