/*
 * Wraps one call to UsersApi.getInstance().cancelAppointmentResult as a Task that returns a
 * String, using the appointment id and URL given at construction. run returns the call's result
 * and lets any exception propagate.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class CancelAppointmentResultTask extends Task<String> {
    private String appointmentId;
    private String url;

    public CancelAppointmentResultTask(String appointmentId, String url) {
        super(String.class);
        this.appointmentId = appointmentId;
        this.url = url;
        Log.d("TAG", "CancelAppointmentResultTask onCreate");
    }

    @Override
    protected String run() throws Exception {
        Log.d("TAG", "CancelAppointmentResultTask run");
        return UsersApi.getInstance().cancelAppointmentResult(appointmentId, url);
    }

    @Override
    protected String getName() {
        // Locale.US keeps the format independent of the device locale. For example, id "7" and url
        // "u" give "CancelAppointmentResultTask[appointmentId=7, url=u]"; a null value prints as
        // "null".
        return String.format(Locale.US, "CancelAppointmentResultTask[appointmentId=%s, url=%s]", appointmentId, url);
    }
}
