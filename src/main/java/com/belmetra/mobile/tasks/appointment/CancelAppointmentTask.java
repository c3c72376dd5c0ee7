/*
 * Submits a cancellation for one appointment, passing user information, a captcha answer, an id
 * and a url to the API's cancelAppointment and returning its AppointmentResponseItem. The four
 * values are fixed at construction and passed in that order.
 */
package com.belmetra.mobile.tasks.appointment;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AppointmentResponseItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class CancelAppointmentTask extends Task<AppointmentResponseItem> {

    /**
     * Typed as Object, so the constructor accepts any value; its required shape is left to
     * cancelAppointment.
     */
    private final Object userInformation;
    private final String captcha;
    private final String id;
    private final String url;

    public CancelAppointmentTask(Object userInformation, String captcha, String id, String url) {
        super(AppointmentResponseItem.class);

        this.userInformation = userInformation;
        this.captcha = captcha;
        this.id = id;
        this.url = url;
    }

    @Override
    protected AppointmentResponseItem run() throws Exception {
        // captcha comes before id; both are Strings, so the compiler would not catch a swap.
        return Application.getApi().cancelAppointment(userInformation, captcha, id, url);
    }

    @Override
    protected String getName() {
        // The captcha value appears under the key captchaOrId, while id has its own key.
        return String.format(Locale.US, "CancelAppointmentTask[userInformation=%s, captchaOrId=%s, id=%s, url=%s]",
                userInformation, captcha, id, url);
    }
}
