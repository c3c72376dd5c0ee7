/*
 * Asks the shared API for an update result. The task takes no input, so run makes the call with no
 * arguments and getName returns a fixed label.
 */
package com.belmetra.mobile.tasks.update;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.update.UpdateResult;
import com.belmetra.mobile.taskmanager.Task;

public final class UpdateTask extends Task<UpdateResult> {

    public UpdateTask() {
        super(UpdateResult.class);
    }

    @Override
    protected UpdateResult run() throws Exception {
        return Application.getApi().getUpdateResult();
    }

    @Override
    protected String getName() {
        return "UpdateTask";
    }
}
