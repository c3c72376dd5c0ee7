/*
 * Wraps one API call that trades an instance id, a date and a hash for an auth session. The
 * constructor stores the three values and run passes them unchanged to the shared API object.
 */
package com.belmetra.mobile.tasks.auth;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AuthSessionWithError;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAuthSessionByPinTask extends Task<AuthSessionWithError> {

    private final String instanceId;
    private final String date;
    private final String hash;

    public GetAuthSessionByPinTask(String instanceId, String date, String hash) {
        super(AuthSessionWithError.class);
        this.instanceId = instanceId;
        this.date = date;
        this.hash = hash;
    }

    @Override
    protected AuthSessionWithError run() throws Exception {
        // This is a blocking call, and any exception it throws is not caught here, so it leaves
        // run.
        return Application.getApi().getAuthSessionByPin(instanceId, date, hash);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetAuthSessionByPinTask[instanceId=%s, " +
                " + date=%s, hash=%s", instanceId, date, hash);
    }
}
