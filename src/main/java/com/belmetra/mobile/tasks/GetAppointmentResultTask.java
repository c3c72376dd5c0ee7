/*
 * A Task that retrieves the result item for a stored appointment id and URL through one UsersApi
 * call.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.getappointment.data.AppointmentResultItem;
import com.belmetra.mobile.taskmanager.Task;
import com.belmetra.mobile.utils.log.Log;

import java.util.Locale;

/**
 * Fetches an AppointmentResultItem through getAppointmentResult. Logging goes through
 * com.belmetra.mobile.utils.log.Log rather than android.util.Log.
 */
public class GetAppointmentResultTask extends Task<AppointmentResultItem> {
    /**
     * Both fields are set once by the constructor and are read only by run and getName.
     */
    private String appointmentId;
    private String url;

    public GetAppointmentResultTask(String appointmentId, String url) {
        super(AppointmentResultItem.class);
        this.appointmentId = appointmentId;
        this.url = url;
        // Logs at construction, separately from the run log, so creating a task and running it
        // appear as two entries.
        Log.d("TAG", "GetAppointmentResultTask onCreate");
    }

    @Override
    protected AppointmentResultItem run() throws Exception {
        Log.d("TAG", "GetAppointmentResultTask run");
        return UsersApi.getInstance().getAppointmentResult(appointmentId, url);
    }

    @Override
    protected String getName() {
        // For example, appointmentId "9" and url "u" give
        // "GetAppointmentResultTask[appointmentId=9, url=u]".
        return String.format(Locale.US, "GetAppointmentResultTask[appointmentId=%s, url=%s]", appointmentId, url);
    }
}
