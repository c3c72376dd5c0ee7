/*
 * Task that asks the API for a RequestId for one territory, place and subject, starting from a
 * given date, against the given url. All five strings are fixed at construction and passed in that
 * order to getDateListRequestId when run executes. The returned RequestId is the task's result,
 * and getName lists every input.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getdatelist.RequestId;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetDateListTask extends Task<RequestId> {

    private final String territoryId;
    private final String placeId;
    private final String subjectId;
    private final String currentDate;
    private final String url;

    public GetDateListTask(String territoryId, String placeId, String subjectId, String currentDate,
                           String url) {
        super(RequestId.class);
        this.territoryId = territoryId;
        this.placeId = placeId;
        this.subjectId = subjectId;
        this.currentDate = currentDate;
        this.url = url;
    }

    @Override
    protected RequestId run() throws Exception {
        // The order here must match getDateListRequestId's parameters, because a swap of these
        // same-typed strings still compiles.
        return Application.getApi().getDateListRequestId(territoryId, placeId,
                subjectId, currentDate, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetDateListTask[territoryId=%s, placeId=%s, subjectId=%s, date=%s, url=%s]",
                territoryId, placeId, subjectId, currentDate, url);
    }
}
