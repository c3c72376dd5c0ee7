/*
 * A Task that fetches an AppointmentResultItem through UsersApi.changeAppointmentResult for the
 * stored appointment id and URL. Exceptions from the call pass out of run unchanged.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class ChangeAppointmentResultTask extends Task<AppointmentResultItem> {
    private String appointmentId;
    private String url;

    public ChangeAppointmentResultTask(String appointmentId, String url) {
        // The class token given to super matches the task's result type, AppointmentResultItem.
        super(AppointmentResultItem.class);
        this.appointmentId = appointmentId;
        this.url = url;
        Log.d("TAG", "ChangeAppointmentResultTask onCreate");
    }

    @Override
    protected AppointmentResultItem run() throws Exception {
        Log.d("TAG", "ChangeAppointmentResultTask run");
        return UsersApi.getInstance().changeAppointmentResult(appointmentId, url);
    }

    @Override
    protected String getName() {
        // For example, appointmentId "12" and url "p" give
        // "ChangeAppointmentResultTask[appointmentId=12, url=p]", formatted with Locale.US.
        return String.format(Locale.US, "ChangeAppointmentResultTask[appointmentId=%s, url=%s]", appointmentId, url);
    }
}
