/*
 * Fetches the result for one appointment id at a url as an AppointmentResultItem; it takes the
 * same inputs and returns the same type as ChangeAppointmentResultTask but calls
 * getAppointmentResult.
 */
package com.belmetra.mobile.tasks.appointment;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAppointmentResultTask extends Task<AppointmentResultItem> {

    private final String appointmentId;
    private final String url;

    public GetAppointmentResultTask(String appointmentId, String url) {
        super(AppointmentResultItem.class);

        this.appointmentId = appointmentId;
        this.url = url;
    }

    @Override
    protected AppointmentResultItem run() throws Exception {
        // Both fields go through unchanged, and a failure in the API call propagates out of run.
        return Application.getApi().getAppointmentResult(appointmentId, url);
    }

    @Override
    protected String getName() {
        // With id "7" and url "u" the label reads GetAppointmentResultTask[appointmentId=7,
        // url=u].
        return String.format(Locale.US, "GetAppointmentResultTask[appointmentId=%s, url=%s]", appointmentId, url);
    }
}
