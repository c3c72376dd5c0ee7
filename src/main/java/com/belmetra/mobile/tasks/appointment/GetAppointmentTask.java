/*
 * Requests an appointment through the API's getAppointmentId, using user information, a captcha
 * answer, an id and a url, and returns an AppointmentResponseItem; it matches the cancel and
 * change tasks except for the API method called.
 */
package com.belmetra.mobile.tasks.appointment;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAppointmentTask extends Task<AppointmentResponseItem> {

    /**
     * Typed as Object, so the constructor accepts any value; its required shape is left to
     * getAppointmentId.
     */
    private final Object userInformation;
    private final String captcha;
    private final String id;
    private final String url;

    public GetAppointmentTask(Object userInformation, String captcha, String id, String url) {
        super(AppointmentResponseItem.class);

        this.userInformation = userInformation;
        this.captcha = captcha;
        this.id = id;
        this.url = url;
    }

    @Override
    protected AppointmentResponseItem run() throws Exception {
        // captcha comes before id; both are Strings, so the compiler would not catch a swap.
        return Application.getApi().getAppointmentId(userInformation, captcha, id, url);
    }

    @Override
    protected String getName() {
        // The captcha value appears under the key captchaOrId, while id has its own key.
        return String.format(Locale.US, "GetAppointmentTask[userInformation=%s, captchaOrId=%s, id=%s, url=%s]",
                userInformation, captcha, id, url);
    }
}
