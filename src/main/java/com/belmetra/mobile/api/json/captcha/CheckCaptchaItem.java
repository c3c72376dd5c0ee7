/*
 * Gson-mapped outcome of a captcha check that stores the "requestId" value as the captcha id, plus
 * the server's "result" string; both are read-only.
 */
package com.belmetra.mobile.api.json.captcha;

import com.google.gson.annotations.SerializedName;

public final class CheckCaptchaItem {
    @SerializedName("requestId")
    private String captchaId;
    @SerializedName("result")
    private String result;

    public String getCaptchaId() {
        return captchaId;
    }

    public String getResult() {
        return result;
    }
}
