/*
 * Fetches the attachment restriction settings from the shared API object as a
 * GetAttachRestrictionResponseItem; no input is needed, so the label is constant.
 */
package com.belmetra.mobile.tasks.appeals.attach;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.appeals.attach.GetAttachRestrictionResponseItem;
import com.belmetra.mobile.taskmanager.Task;

public final class GetAttachRestrictionTask extends Task<GetAttachRestrictionResponseItem> {

    public GetAttachRestrictionTask() {
        // The class literal passed to Task matches the type parameter and the type run returns.
        super(GetAttachRestrictionResponseItem.class);
    }

    @Override
    protected GetAttachRestrictionResponseItem run() throws Exception {
        return Application.getApi().getAttachRestriction();
    }

    @Override
    protected String getName() {
        return "GetAttachRestrictionTask";
    }
}
