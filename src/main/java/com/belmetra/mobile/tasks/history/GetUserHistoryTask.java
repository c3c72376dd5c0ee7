/*
 * Requests a user's history for a session and a date range, filtered by status codes. The
 * constructor reads four filter flags from the PfrCoreApplication singleton once and turns them
 * into a list of codes, so flag changes after construction don't affect this task. Run then
 * converts the list to an array and calls UsersApi.
 */
package com.belmetra.mobile.tasks.history;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.api.HistoryList;
import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.taskmanager.Task;

import java.util.ArrayList;
import java.util.Locale;

public final class GetUserHistoryTask extends Task<HistoryList> {

    private final String sessionId;
    private final String dateBefore;
    private final String dateAfter;
    private final ArrayList<String> statuses;

    public GetUserHistoryTask(String sessionId, String dateBefore, String dateAfter) {
        super(HistoryList.class);
        this.sessionId = sessionId;
        this.dateBefore = dateBefore;
        this.dateAfter = dateAfter;

        // The codes map register to "1", in progress to "2", success to "3" and error to "4". For
        // example, with only success and error set the list is ["3","4"], and with no flag set an
        // empty array is sent.
        if (PfrCoreApplication.getInstance().inProgressFilter &&
        PfrCoreApplication.getInstance().successFilter &&
        PfrCoreApplication.getInstance().errorFilter &&
        PfrCoreApplication.getInstance().registerFilter) {
            statuses = new ArrayList<>(0);
            statuses.add("1");
            statuses.add("2");
            statuses.add("3");
            statuses.add("4");
        }else{
            statuses = new ArrayList<>(0);
            if(PfrCoreApplication.getInstance().registerFilter)statuses.add("1");
            if(PfrCoreApplication.getInstance().inProgressFilter)statuses.add("2");
            if(PfrCoreApplication.getInstance().successFilter)statuses.add("3");
            if(PfrCoreApplication.getInstance().errorFilter)statuses.add("4");
        }
    }

    @Override
    protected HistoryList run() throws Exception {
        return UsersApi.getInstance(Application.app())
                .getUserHistory(sessionId, statuses.toArray(new String[0]), dateBefore, dateAfter);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetUserHistoryTask[sessionId=%s]", sessionId);
    }
}
