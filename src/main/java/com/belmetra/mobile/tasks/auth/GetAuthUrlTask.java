/*
 * Asks the shared API for the auth URL of one instance id; run makes the call and getName labels
 * the task with that id so it can be told apart from others.
 */
package com.belmetra.mobile.tasks.auth;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.user.AuthUrl;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAuthUrlTask extends Task<AuthUrl> {

    private final String instanceId;

    public GetAuthUrlTask(String instanceId) {
        super(AuthUrl.class);
        this.instanceId = instanceId;
    }

    @Override
    protected AuthUrl run() throws Exception {
        return Application.getApi().getAuthUrl(instanceId);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetAuthUrlTask[instanceId=%s]", instanceId);
    }
}
