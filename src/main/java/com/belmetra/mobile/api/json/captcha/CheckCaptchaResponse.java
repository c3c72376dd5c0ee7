/*
 * Maps the response's "result" object into a CheckCaptchaItem, which the getter returns unchanged,
 * or null when the key is absent.
 */
package com.belmetra.mobile.api.json.captcha;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public final class CheckCaptchaResponse extends JsonResponse {
    @SerializedName("result")
    private CheckCaptchaItem item;

    public CheckCaptchaItem getCheckCaptchaResult() {
        return item;
    }
}
