/*
 * Requests the Upfr list under one Opfr id from the shared API object and returns it as an
 * AppealsResponseList; the id is fixed at construction.
 */
package com.belmetra.mobile.tasks.appeals;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AppealsResponseList;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetUpfrListTask extends Task<AppealsResponseList> {

    /**
     * Passed unchanged to getUpfrList and shown in the label, so opfrId "12" gives
     * GetUpfrListTask[opfrId=12].
     */
    private final String opfrId;

    public GetUpfrListTask(String opfrId) {
        super(AppealsResponseList.class);

        this.opfrId = opfrId;
    }

    @Override
    protected AppealsResponseList run() throws Exception {
        return Application.getApi().getUpfrList(opfrId);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetUpfrListTask[opfrId=%s]", opfrId);
    }
}
