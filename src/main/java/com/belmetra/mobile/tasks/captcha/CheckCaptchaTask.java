/*
 * Submits a user's captcha answer for checking. The constructor keeps the captcha id, the entered
 * text and the URL, and run sends all three to the shared API and returns its CheckCaptchaItem.
 */
package com.belmetra.mobile.tasks.captcha;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.captcha.CheckCaptchaItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class CheckCaptchaTask extends Task<CheckCaptchaItem> {

    private final String captchaId;
    private final String captcha;
    private final String url;

    public CheckCaptchaTask(String captchaId, String captcha, String url) {
        super(CheckCaptchaItem.class);
        this.captchaId = captchaId;
        this.captcha = captcha;
        this.url = url;
    }

    @Override
    protected CheckCaptchaItem run() throws Exception {
        return Application.getApi().getCheckCaptcha(captchaId, captcha, url);
    }

    @Override
    protected String getName() {
        // The label includes the entered captcha text as well as its id and URL.
        return String.format(Locale.US, "CheckCaptchaTask[captchaId=%s, " +
                "captcha=%s, url=%s]", captchaId, captcha, url);
    }
}
