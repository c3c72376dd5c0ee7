/*
 * Describes a "getCaptcha" call; params has no initial value, so it stays null unless set.
 */
package com.belmetra.mobile.api.json.captcha;

import com.belmetra.mobile.api.json.JsonRequest;

public final class GetCaptchaRequest extends JsonRequest {
    String method = "getCaptcha";
    Object params;
}
