/*
 * Looks up appointment details by number, passing user information, a captcha answer, a session id
 * and a url, in that order, to getAppointmentInfoByNumber, and returns the reply as an
 * InfoByNumberResponseItem.
 */
package com.belmetra.mobile.tasks.appointment;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.InfoByNumberResponseItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAppointmentInformationByNumberTask extends Task<InfoByNumberResponseItem> {

    private final Object userInformation;
    private final String captcha;
    /**
     * Unlike the cancel and change tasks, the third value here is a session id rather than an
     * appointment id.
     */
    private final String sessionId;
    private final String url;

    public GetAppointmentInformationByNumberTask(Object userInformation, String captcha, String sessionId, String url) {
        super(InfoByNumberResponseItem.class);

        this.userInformation = userInformation;
        this.captcha = captcha;
        this.sessionId = sessionId;
        this.url = url;
    }

    @Override
    protected InfoByNumberResponseItem run() throws Exception {
        // captcha, sessionId and url are all Strings, so only reading the call confirms their
        // order.
        return Application.getApi().getAppointmentInfoByNumber(userInformation, captcha, sessionId, url);
    }

    @Override
    protected String getName() {
        // The two literals join into one format string whose four %s slots take the four arguments
        // in order.
        return String.format(Locale.US, "GetAppointmentInformationByNumberTask[userInformation=%s, captcha=%s, " +
                "sessionId=%s,  url=%s]", userInformation, captcha, sessionId, url);
    }
}
