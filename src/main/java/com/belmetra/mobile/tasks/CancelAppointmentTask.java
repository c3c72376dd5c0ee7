/*
 * A Task that produces an AppointmentResponseItem from one UsersApi.cancelAppointment call. The
 * user information, captcha, id and URL stored at construction are passed through unchanged.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class CancelAppointmentTask extends Task<AppointmentResponseItem> {
    /**
     * Typed as Object, so any value is accepted, and getName prints it through its toString.
     */
    private Object userInformation;
    private String captcha;
    private String id;
    private String url;

    public CancelAppointmentTask(Object userInformation, String captcha, String id, String url) {
        super(AppointmentResponseItem.class);
        this.userInformation = userInformation;
        this.captcha = captcha;
        this.id = id;
        this.url = url;
        Log.d("TAG", "CancelAppointmentTask onCreate");
    }

    @Override
    protected AppointmentResponseItem run() throws Exception {
        Log.d("TAG", "CancelAppointmentTask run");
        // Arguments go in constructor order, and whatever the call returns or throws becomes the
        // outcome of run.
        return UsersApi.getInstance().cancelAppointment(userInformation, captcha, id, url);
    }

    @Override
    protected String getName() {
        // The label captchaOrId shows the captcha field, and id appears separately. For example,
        // captcha "x" and id "5" give "captchaOrId=x, id=5".
        return String.format(Locale.US, "CancelAppointmentTask[userInformation=%s, captchaOrId=%s, id=%s, url=%s]", userInformation, captcha, id, url);
    }
}
