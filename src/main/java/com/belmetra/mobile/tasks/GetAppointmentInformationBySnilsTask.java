/*
 * A Task that returns a SnilsList from UsersApi.getAppointmentInfoBySnils for a session id and URL
 * fixed at construction.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.cancelrecord.SnilsList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class GetAppointmentInformationBySnilsTask extends Task<SnilsList> {
    private String sessionId;
    private String url;

    public GetAppointmentInformationBySnilsTask(String sessionId, String url) {
        super(SnilsList.class);
        this.sessionId = sessionId;
        this.url = url;
        Log.d("TAG", "GetAppointmentInformationBySnilsTask onCreate");
    }

    @Override
    protected SnilsList run() throws Exception {
        Log.d("TAG", "GetAppointmentInformationBySnilsTask run");
        // Only the session id and URL are sent. Whatever the API returns or throws is the outcome
        // of run.
        return UsersApi.getInstance().getAppointmentInfoBySnils(sessionId, url);
    }

    @Override
    protected String getName() {
        // For example, session "s1" and url "u" give
        // "GetAppointmentInformationBySnilsTask[sessionId=s1, url=u]".
        return String.format(Locale.US, "GetAppointmentInformationBySnilsTask[sessionId=%s, url=%s]", sessionId, url);
    }
}
