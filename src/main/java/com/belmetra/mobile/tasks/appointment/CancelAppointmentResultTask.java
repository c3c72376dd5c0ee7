/*
 * Asks the API for the outcome of cancelling one appointment, given its id and a url, and returns
 * the reply as a plain String rather than a parsed item.
 */
package com.belmetra.mobile.tasks.appointment;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class CancelAppointmentResultTask extends Task<String> {

    private final String appointmentId;
    private final String url;

    public CancelAppointmentResultTask(String appointmentId, String url) {
        // String.class matches the Task<String> type parameter, since the reply is returned as
        // text.
        super(String.class);

        this.appointmentId = appointmentId;
        this.url = url;
    }

    @Override
    protected String run() throws Exception {
        return Application.getApi().cancelAppointmentResult(appointmentId, url);
    }

    @Override
    protected String getName() {
        // With id "7" and url "u" the label reads CancelAppointmentResultTask[appointmentId=7,
        // url=u].
        return String.format(Locale.US, "CancelAppointmentResultTask[appointmentId=%s, url=%s]", appointmentId, url);
    }
}
