/*
 * Loads the detail records of one history statement. The constructor holds a session id and a
 * statement id, and run passes both to the shared API and returns a HistoryDetailsList.
 */
package com.belmetra.mobile.tasks.history;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.HistoryDetailsList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetUserHistoryDetailsTask extends Task<HistoryDetailsList> {

    private final String sessionId;
    private final String statementId;

    public GetUserHistoryDetailsTask(String sessionId, String statementId) {
        super(HistoryDetailsList.class);
        this.sessionId = sessionId;
        this.statementId = statementId;
    }

    @Override
    protected HistoryDetailsList run() throws Exception {
        return Application.getApi().getHistoryDetails(sessionId, statementId);
    }

    @Override
    protected String getName() {
        // The joined format string has no space after the comma, so the label reads
        // sessionId=X,statementId=Y.
        return String.format(Locale.US, "GetUserHistoryDetailsTask[sessionId=%s," +
                "statementId=%s]", sessionId, statementId);
    }
}
