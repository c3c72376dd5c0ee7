/*
 * Wraps one AppointmentId fixed at construction; the final field means the getter always returns
 * the reference the constructor received.
 */
package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.getappointment.AppointmentId;

public class AppointmentResponseItem {
    private final AppointmentId appointmentId;

    public AppointmentResponseItem(AppointmentId appointmentId) {
        this.appointmentId = appointmentId;
    }

    public AppointmentId getAppointmentId() {
        return appointmentId;
    }
}
