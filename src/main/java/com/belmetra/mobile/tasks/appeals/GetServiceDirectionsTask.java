/*
 * Requests the list of service directions as an AppealsResponseList from the shared API object;
 * with no inputs, every run makes the same call and the label is constant.
 */
package com.belmetra.mobile.tasks.appeals;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.taskmanager.Task;

public final class GetServiceDirectionsTask extends Task<AppealsResponseList> {

    public GetServiceDirectionsTask() {
        super(AppealsResponseList.class);
    }

    @Override
    protected AppealsResponseList run() throws Exception {
        // Exceptions from the API pass straight out of run, as its throws clause allows.
        return Application.getApi().getServiceDirectionsList();
    }

    @Override
    protected String getName() {
        return "GetServiceDirectionsTask";
    }
}
