/*
 * Fetches a captcha from the shared API for a given URL. The task holds only that URL, passes it
 * to the single call in run, and returns the CaptchaItem that call yields.
 */
package com.belmetra.mobile.tasks.captcha;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.captcha.CaptchaItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetCaptchaTask extends Task<CaptchaItem> {
    private final String url;

    public GetCaptchaTask(String url) {
        super(CaptchaItem.class);
        this.url = url;
    }

    @Override
    protected CaptchaItem run() throws Exception {
        return Application.getApi().getCaptcha(url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetCaptchaTask[url=%s]", url);
    }
}
