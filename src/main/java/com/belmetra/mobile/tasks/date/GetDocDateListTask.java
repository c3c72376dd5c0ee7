/*
 * Starts a document date-list request. The constructor captures territory, place, document ids,
 * subject, current date and URL, and run forwards them in that same order to the shared API. The
 * result is a RequestId rather than a list of dates.
 */
package com.belmetra.mobile.tasks.date;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getdatelist.RequestId;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetDocDateListTask extends Task<RequestId> {

    private final String territoryId;
    private final String placeId;
    /**
     * The array reference is stored as passed, so any change the caller makes to its elements
     * before run executes reaches the request.
     */
    private final String[] documentsIds;
    private final String subjectId;
    private final String currentDate;
    private final String url;

    public GetDocDateListTask(String territoryId, String placeId, String[] documentsIds, String subjectId,
                              String currentDate, String url) {
        super(RequestId.class);
        this.territoryId = territoryId;
        this.placeId = placeId;
        this.documentsIds = documentsIds;
        this.subjectId = subjectId;
        this.currentDate = currentDate;
        this.url = url;
    }

    @Override
    protected RequestId run() throws Exception {
        return Application.getApi().getDocDateListRequestId(territoryId, placeId,
                documentsIds, subjectId, currentDate, url);
    }

    @Override
    protected String getName() {
        // Labels the task with every field except the documentsIds array.
        return String.format(Locale.US, "GetDocDateListTask[territoryId=%s, placeId=%s, subjectId=%s, date=%s, url=%s]",
                territoryId, placeId, subjectId, currentDate, url);
    }
}
