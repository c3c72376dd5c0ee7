/*
 * Task that fetches an IlsResult for the stored session id through the shared API client's
 * getIlsStatus. getName produces a label that contains the session id.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.IlsResult;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetIlsTask extends Task<IlsResult> {

    private final String sessionId;

    public GetIlsTask(String sessionId) {
        super(IlsResult.class);
        this.sessionId = sessionId;
    }

    @Override
    protected IlsResult run() throws Exception {
        return Application.getApi().getIlsStatus(sessionId);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetIlsTask[sessionId=%s]", sessionId);
    }
}
