/*
 * Requests the services for one direction, keyed by serviceId, as an AppealsResponseList; the id
 * is fixed at construction and goes both to the API call and into the label.
 */
package com.belmetra.mobile.tasks.appeals;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetServiceForDirectionsTask extends Task<AppealsResponseList> {

    /**
     * Passed unchanged to getServiceForDirectionList, with null included.
     */
    private final String serviceId;

    public GetServiceForDirectionsTask(String serviceId) {
        super(AppealsResponseList.class);

        this.serviceId = serviceId;
    }

    @Override
    protected AppealsResponseList run() throws Exception {
        return Application.getApi().getServiceForDirectionList(serviceId);
    }

    @Override
    protected String getName() {
        // A null serviceId prints as "null", giving GetServiceForDirectionsTask[serviceId=null].
        return String.format(Locale.US, "GetServiceForDirectionsTask[serviceId=%s]", serviceId);
    }
}
