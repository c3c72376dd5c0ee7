/*
 * Background task that asks the UsersApi singleton for the captcha at the stored URL and passes
 * CaptchaItem.class to the Task base class as its result type.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.captcha.CaptchaItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class GetCaptchaTask extends Task<CaptchaItem> {
    private final String url;

    public GetCaptchaTask(String url) {
        super(CaptchaItem.class);
        Log.d("TAG", "GetCaptchaTask onCreate");
        this.url=url;
    }

    @Override
    protected CaptchaItem run() throws Exception {
        Log.d("TAG", "GetCaptchaTask run");
        return UsersApi.getInstance().getCaptcha(url);
    }

    @Override
    protected String getName() {
        // The label includes the URL and uses Locale.US, so it does not change with the device
        // locale.
        return String.format(Locale.US, "GetCaptchaTask[url=%s]", url);
    }
}
