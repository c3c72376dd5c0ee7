/*
 * Builds the loginResponse call from five positional arguments, each filled by its own setter in a
 * fixed slot: request string, instance id, device type, device name and pin hash.
 */
package com.belmetra.mobile.api.json.user;

import com.belmetra.mobile.api.json.JsonRequest;

public final class GetAuthSessionRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public GetAuthSessionRequest() {
        this.method = "loginResponse";
        this.params = new Object[5];
    }

    public void setRequestString(String requestString) {
        params[0] = requestString;
    }

    public void setInstanceId(String instanceId) {
        params[1] = instanceId;
    }

    public void setDeviceType(DeviceType deviceType) {
        // The enum constant itself goes into the array, not its name as a string.
        params[2] = deviceType;
    }

    public void setDeviceName(String deviceName) {
        params[3] = deviceName;
    }

    public void setPinHash(String pinHash) {
        params[4] = pinHash;
    }

}
