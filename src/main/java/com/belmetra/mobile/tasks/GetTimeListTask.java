/*
 * Task that asks the API for a TimeRequestId for a territory, place, subject and chosen date,
 * against the given url. The five strings are fixed at construction and passed in that order to
 * getTimeRequestId when run executes. In the getName label the chosen date is shown under the key
 * date.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.gettimelist.TimeRequestId;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetTimeListTask extends Task<TimeRequestId> {

    private final String territoryId;
    private final String placeId;
    private final String subjectId;
    private final String chosenDate;
    private final String url;

    public GetTimeListTask(String territoryId, String placeId, String subjectId,
                           String chosenDate, String url) {
        super(TimeRequestId.class);
        this.territoryId = territoryId;
        this.placeId = placeId;
        this.subjectId = subjectId;
        this.chosenDate = chosenDate;
        this.url = url;
    }

    @Override
    protected TimeRequestId run() throws Exception {
        // The order here must match getTimeRequestId's parameters, because a swap of these
        // same-typed strings still compiles.
        return Application.getApi().getTimeRequestId(territoryId, placeId,
                subjectId, chosenDate, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetTimeListTask[territoryId=%s, placeId=%s, subjectId=%s," +
                " date=%s, url=%s]", territoryId, placeId, subjectId, chosenDate, url);
    }
}
