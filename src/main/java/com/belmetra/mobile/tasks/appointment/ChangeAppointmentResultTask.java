/*
 * Fetches the result of an appointment change for one appointment id at a given url, returning an
 * AppointmentResultItem, the same type GetAppointmentResultTask returns.
 */
package com.belmetra.mobile.tasks.appointment;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class ChangeAppointmentResultTask extends Task<AppointmentResultItem> {

    private final String appointmentId;
    private final String url;

    public ChangeAppointmentResultTask(String appointmentId, String url) {
        super(AppointmentResultItem.class);

        this.appointmentId = appointmentId;
        this.url = url;
    }

    @Override
    protected AppointmentResultItem run() throws Exception {
        // Both fields go through unchanged, and a failure in changeAppointmentResult propagates
        // out of run.
        return Application.getApi().changeAppointmentResult(appointmentId, url);
    }

    @Override
    protected String getName() {
        // With id "7" and url "u" the label reads ChangeAppointmentResultTask[appointmentId=7,
        // url=u].
        return String.format(Locale.US, "ChangeAppointmentResultTask[appointmentId=%s, url=%s]", appointmentId, url);
    }
}
