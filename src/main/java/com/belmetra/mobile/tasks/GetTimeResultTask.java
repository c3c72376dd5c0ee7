/*
 * Task that loads a TimeList for one time id from the given url through the shared API client's
 * getTimeList. Both values are set once at construction, and getName repeats them in the task
 * label.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.gettimelist.TimeList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetTimeResultTask extends Task<TimeList> {

    private final String timeId;
    private final String url;

    public GetTimeResultTask(String timeId, String url) {
        super(TimeList.class);
        this.timeId = timeId;
        this.url = url;
    }

    @Override
    protected TimeList run() throws Exception {
        return Application.getApi().getTimeList(timeId, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetTimeResultTask[timeId=%s, url=%s]",
                timeId, url);
    }
}
