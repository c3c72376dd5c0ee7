/*
 * A Task that requests an AuthSessionWithError from UsersApi.getAuthSessionByPin using an instance
 * id, a date string and a hash. It logs nothing.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.AuthSessionWithError;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class GetAuthSessionByPinTask extends Task<AuthSessionWithError> {
    private String instanceId;
    private String date;
    private String hash;

    public GetAuthSessionByPinTask(String instanceId, String date, String hash) {
        super(AuthSessionWithError.class);
        this.instanceId = instanceId;
        this.date = date;
        this.hash = hash;
    }

    @Override
    protected AuthSessionWithError run() throws Exception {

        // Arguments follow constructor order (instanceId, date, hash). Whatever the call throws
        // leaves run unchanged.
        return UsersApi.getInstance().getAuthSessionByPin(instanceId, date, hash);
    }

    @Override
    protected String getName() {
        // For example, instanceId "i", date "d" and hash "h" give
        // "GetAuthSessionByPinTask[instanceId=i,  + date=d, hash=h".
        return String.format(Locale.US, "GetAuthSessionByPinTask[instanceId=%s,  + date=%s, hash=%s", instanceId, date, hash);
    }
}
