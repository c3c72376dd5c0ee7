/*
 * Builds a task that requests an auth session from the shared API using a request string, instance
 * id, device name and pin hash. The constructor stores the inputs and run forwards them in a
 * single call.
 */
package com.belmetra.mobile.tasks.auth;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AuthSessionWithError;
import com.belmetra.mobile.api.json.user.DeviceType;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAuthSessionTask extends Task<AuthSessionWithError> {

    private final String requestString;
    private final String instanceId;
    private final String deviceType;
    private final String deviceName;
    private final String pinHash;

    public GetAuthSessionTask(String requestString, String instanceId,
                              String deviceType, String deviceName, String pinHash) {
        super(AuthSessionWithError.class);
        this.requestString = requestString;
        this.instanceId = instanceId;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.pinHash = pinHash;
    }

    @Override
    protected AuthSessionWithError run() throws Exception {
        // The API takes instanceId before requestString, the reverse of the constructor's order.
        // The device type sent is the DeviceType.ANDROID constant, and the stored deviceType
        // string appears only in getName.
        return Application.getApi().getAuthSession(instanceId, requestString,
                DeviceType.ANDROID, deviceName, pinHash);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetAuthSessionTask[requestString=%s, " +
                " + instanceId=%s, deviceType=%s, deviceName=%s, pinHash=%s", requestString,
                instanceId, deviceType, deviceName, pinHash);
    }
}
