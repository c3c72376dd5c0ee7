/*
 * Background task that loads the detail list for one history statement. It passes the stored
 * session and statement identifiers unchanged to the UsersApi singleton and returns the
 * HistoryDetailsList it gets back.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.api.HistoryDetailsList;
import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.taskmanager.Task;
import com.belmetra.mobile.utils.log.Log;

import java.util.Locale;

public class GetUserHistoryDetailsTask extends Task<HistoryDetailsList> {
    private final String sessionId;
    private final String statementId;

    public GetUserHistoryDetailsTask(String sessionId, String statementId) {
        super(HistoryDetailsList.class);
        this.sessionId = sessionId;
        this.statementId = statementId;
        Log.d("TAG", "GetUserHistoryDetailsTask onCreate");
    }

    @Override
    protected HistoryDetailsList run() throws Exception {
        Log.d("TAG", "GetUserHistoryDetailsTask run");
        return UsersApi.getInstance().getHistoryDetails(sessionId, statementId);
    }

    @Override
    protected String getName() {
        // Both identifiers go into the label, and a null identifier prints as "null" instead of
        // failing.
        return String.format(Locale.US, "GetUserHistoryDetailsTask[sessionId=%s,statementId=%s]", sessionId, statementId);
    }
}
