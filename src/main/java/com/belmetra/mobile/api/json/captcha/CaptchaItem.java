/*
 * Gson-mapped captcha payload that holds the id read from the "requestId" key and an image string,
 * both only readable through getters.
 */
package com.belmetra.mobile.api.json.captcha;

import com.google.gson.annotations.SerializedName;

public final class CaptchaItem {
    @SerializedName("requestId")
    private String captchaId;
    @SerializedName("image")
    private String image;

    public String getImage() {
        return image;
    }

    public String getCaptchaId() {
        return captchaId;
    }
}
