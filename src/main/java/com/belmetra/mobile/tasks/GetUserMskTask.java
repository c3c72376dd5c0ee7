/*
 * Task that fetches an MskResult for a session id and a ui value through the shared API client's
 * getMsk. Both values are sent to the API, but the getName label includes only the session id.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.MskResult;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetUserMskTask extends Task<MskResult> {

    private final String sessionId;
    private final String ui;

    public GetUserMskTask(String sessionId, String ui) {
        super(MskResult.class);
        this.sessionId = sessionId;
        this.ui = ui;
    }

    @Override
    protected MskResult run() throws Exception {
        return Application.getApi().getMsk(sessionId, ui);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetUserMskTask[sessionId=%s]", sessionId);
    }
}
