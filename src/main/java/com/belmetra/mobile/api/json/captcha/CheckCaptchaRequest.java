/*
 * Describes a "checkCaptcha" call whose positional params hold the captcha id at index 0 and the
 * entered captcha text at index 1.
 */
package com.belmetra.mobile.api.json.captcha;

import com.belmetra.mobile.api.json.JsonRequest;

public final class CheckCaptchaRequest extends JsonRequest {
    private final String method = "checkCaptcha";
    /**
     * Slot order is fixed by the setters, so they may be called in any order.
     */
    private final Object[] params = new Object[2];

    public void setCaptchaId(String captchaId) {
        params[0] = captchaId;
    }

    public void setCaptcha(String captcha) {
        params[1] = captcha;
    }
}
