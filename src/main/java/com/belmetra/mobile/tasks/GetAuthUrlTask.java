/*
 * A final Task that fetches an AuthUrl from UsersApi.getAuthUrl for one instance id, logging at
 * construction and at run.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.user.AuthUrl;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAuthUrlTask extends Task<AuthUrl> {
    private final String instanceId;

    public GetAuthUrlTask(String instanceId) {
        super(AuthUrl.class);
        this.instanceId = instanceId;
        Log.d("TAG", "GetAuthUrlTask onCreate");
    }

    @Override
    protected AuthUrl run() throws Exception {
        Log.d("TAG", "GetAuthUrlTask run");
        return UsersApi.getInstance().getAuthUrl(instanceId);
    }

    @Override
    protected String getName() {
        // Locale.US fixes the format. For example, instanceId "abc" gives
        // "GetAuthUrlTask[instanceId=abc]", and null gives "GetAuthUrlTask[instanceId=null]".
        return String.format(Locale.US, "GetAuthUrlTask[instanceId=%s]", instanceId);
    }
}
