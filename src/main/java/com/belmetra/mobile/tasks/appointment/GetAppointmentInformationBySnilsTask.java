/*
 * Fetches the appointments tied to a session as a SnilsList, passing only a session id and a url;
 * unlike the by-number lookup it takes no user information or captcha.
 */
package com.belmetra.mobile.tasks.appointment;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.cancelrecord.SnilsList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAppointmentInformationBySnilsTask extends Task<SnilsList> {

    private final String sessionId;
    private final String url;

    public GetAppointmentInformationBySnilsTask(String sessionId, String url) {
        super(SnilsList.class);

        this.sessionId = sessionId;
        this.url = url;
    }

    @Override
    protected SnilsList run() throws Exception {
        // Both values go through unchanged, and errors from the API leave run as exceptions.
        return Application.getApi().getAppointmentInfoBySnils(sessionId, url);
    }

    @Override
    protected String getName() {
        // With session "s" and url "u" the label reads
        // GetAppointmentInformationBySnilsTask[sessionId=s, url=u].
        return String.format(Locale.US, "GetAppointmentInformationBySnilsTask[sessionId=%s, url=%s]", sessionId, url);
    }
}
