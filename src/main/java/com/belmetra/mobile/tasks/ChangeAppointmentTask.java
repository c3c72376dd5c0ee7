/*
 * A Task that calls UsersApi.changeAppointment with the user information, captcha, id and URL
 * captured at construction, and returns the resulting AppointmentResponseItem.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class ChangeAppointmentTask extends Task<AppointmentResponseItem> {
    /**
     * Typed as Object, so any value is accepted, and getName shows it through its toString.
     */
    private Object userInformation;
    private String captcha;
    private String id;
    private String url;

    public ChangeAppointmentTask(Object userInformation, String captcha, String id, String url) {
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
        // Arguments go to changeAppointment in constructor order (user information, captcha, id,
        // url). Whatever the call returns or throws becomes this task's outcome.
        return UsersApi.getInstance().changeAppointment(userInformation, captcha, id, url);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "CancelAppointmentTask[userInformation=%s, captchaOrId=%s, id=%s, url=%s]", userInformation, captcha, id, url);
    }
}
