/*
 * Task that loads a DateList for one date id from the given url through the shared API client.
 * Both values are set once at construction, and getName repeats them in the task label.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.getdatelist.DateList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetDateResultTask extends Task<DateList> {

    private final String dateId;
    private final String url;

    public GetDateResultTask(String dateId, String url) {
        super(DateList.class);
        this.dateId = dateId;
        this.url = url;
    }

    @Override
    protected DateList run() throws Exception {
        return Application.getApi().getDateList(dateId, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetDateResultTask[dateId=%s, url=%s]",
                dateId, url);
    }
}
