/*
 * A Task that obtains an AuthSessionWithError from UsersApi.getAuthSession for an instance id,
 * request string, device name and pin hash. The device type sent is always DeviceType.ANDROID, and
 * the stored deviceType string appears only in getName.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.AuthSessionWithError;
import com.belmetra.mobile.api.json.user.DeviceType;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class GetAuthSessionTask extends Task<AuthSessionWithError> {
    private String requestString;
    private String instanceId;
    private String deviceType;
    private String deviceName;
    private String pinHash;

    public GetAuthSessionTask(String requestString, String instanceId, String deviceType, String deviceName, String pinHash) {
        super(AuthSessionWithError.class);
        this.requestString = requestString;
        this.instanceId = instanceId;
        this.deviceType = deviceType;
        this.deviceName = deviceName;
        this.pinHash = pinHash;
    }

    @Override
    protected AuthSessionWithError run() throws Exception {
        // instanceId comes before requestString here, which is the reverse of the constructor's
        // first two parameters.
        return UsersApi.getInstance().getAuthSession(instanceId, requestString, DeviceType.ANDROID, deviceName, pinHash);
    }

    @Override
    protected String getName() {
        // Every stored field, including pinHash and deviceType, is printed through %s, so a null
        // prints as "null".
        return String.format(Locale.US, "GetAuthSessionTask[requestString=%s,  + instanceId=%s, deviceType=%s, deviceName=%s, pinHash=%s", requestString, instanceId, deviceType, deviceName, pinHash);
    }
}
