/*
 * Requests the Opfr list as an AppealsResponseList from the shared API object; the task holds no
 * state, so every run makes the same call.
 */
package com.belmetra.mobile.tasks.appeals;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.taskmanager.Task;

public final class GetOpfrListTask extends Task<AppealsResponseList> {

    public GetOpfrListTask() {
        super(AppealsResponseList.class);
    }

    @Override
    protected AppealsResponseList run() throws Exception {
        // Exceptions from the API pass straight out of run, as its throws clause allows.
        return Application.getApi().getOpfrList();
    }

    @Override
    protected String getName() {
        return "GetOpfrListTask";
    }
}
