/*
 * Describes a "requestAppointmentResult" call whose only param, at index 0, is the id passed to
 * setAppointmentId.
 */
package com.belmetra.mobile.api.json.getappointment;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetAppointmentResultRequest  extends JsonRequest {
    private final String method = "requestAppointmentResult";
    private final Object [] params = new Object[1];

    public void setAppointmentId(String id) {
        params[0] = id;
    }
}
