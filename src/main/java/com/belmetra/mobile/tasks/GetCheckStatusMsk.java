/*
 * Task that fetches a status string for the stored session id through the shared API client. Its
 * run method makes the call, and getName builds a label that shows the session id.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetCheckStatusMsk extends Task<String> {

    private final String sessionId;

    public GetCheckStatusMsk(String sessionId) {
        super(String.class);
        this.sessionId = sessionId;
    }

    @Override
    protected String run() throws Exception {
        return Application.getApi().getMskStatus(sessionId);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetCheckStatusMsk[sessionId=%s]", sessionId);
    }
}
