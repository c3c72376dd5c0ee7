/*
 * Describes a "requestAppointment" call with three positional params: a user information object, a
 * secret query string, then a captcha or user id.
 */
package com.belmetra.mobile.api.json.getappointment;

import com.belmetra.mobile.api.json.JsonRequest;

public class GetAppointmentRequest extends JsonRequest {
    private final String method = "requestAppointment";
    private final Object[] params = new Object[3];

    public void setUserInformation(Object object) {
        params[0] = object;
    }

    public void setSecretInformation(String query) {
        params[1] = query;
    }

    public void setCaptchaOrUserId(String captchaId) {
        params[2] = captchaId;
    }
}
