/*
 * A Task that passes user information, captcha, id and URL to UsersApi.getAppointmentId and
 * returns the AppointmentResponseItem it yields.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class GetAppointmentTask extends Task<AppointmentResponseItem> {
    /**
     * Typed as Object, so any value is accepted, and getName shows it through its toString.
     */
    private Object userInformation;
    private String captcha;
    private String id;
    private String url;

    public GetAppointmentTask(Object userInformation, String captcha, String id, String url) {
        super(AppointmentResponseItem.class);
        this.userInformation = userInformation;
        this.captcha = captcha;
        this.id = id;
        this.url = url;
        Log.d("TAG", "GetAppointmentTask onCreate");
    }

    @Override
    protected AppointmentResponseItem run() throws Exception {
        Log.d("TAG", "GetAppointmentTaskk run");
        // Arguments are passed in constructor order, and exceptions from the call leave run
        // unchanged.
        return UsersApi.getInstance().getAppointmentId(userInformation, captcha, id, url);
    }

    @Override
    protected String getName() {
        // The captchaOrId label shows the captcha field. For example, captcha "x" and id "3" give
        // "captchaOrId=x, id=3".
        return String.format(Locale.US, "GetAppointmentTask[userInformation=%s, captchaOrId=%s, id=%s, url=%s]", userInformation, captcha, id, url);
    }
}
