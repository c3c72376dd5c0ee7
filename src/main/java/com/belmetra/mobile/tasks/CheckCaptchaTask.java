/*
 * A final Task that sends a captcha id, captcha text and URL to UsersApi.getCheckCaptcha and
 * returns the resulting CheckCaptchaItem.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.captcha.CheckCaptchaItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class CheckCaptchaTask extends Task<CheckCaptchaItem> {
    /**
     * All inputs are final, so they cannot change between construction and run.
     */
    private final String captchaId;
    private final String captcha;
    private final String url;

    public CheckCaptchaTask(String captchaId, String captcha, String url) {
        super(CheckCaptchaItem.class);
        // Logs before the fields are assigned, which is possible because the log line reads none
        // of them.
        Log.d("TAG", "CheckCaptchaTask onCreate");
        this.captchaId = captchaId;
        this.captcha = captcha;
        this.url = url;
    }

    @Override
    protected CheckCaptchaItem run() throws Exception {
        Log.d("TAG", "CheckCaptchaTask run");
        return UsersApi.getInstance().getCheckCaptcha(captchaId, captcha, url);
    }

    @Override
    protected String getName() {
        // For example, captchaId "c1", captcha "ab" and url "u" give
        // "CheckCaptchaTask[captchaId=c1, captcha=ab, url=u]".
        return String.format(Locale.US, "CheckCaptchaTask[captchaId=%s, captcha=%s, url=%s]", captchaId, captcha, url);
    }
}
