/*
 * A Task that asks UsersApi.getAppointmentInfoByNumber for an InfoByNumberResponseItem, using the
 * user information, captcha, session id and URL given at construction.
 */
package com.belmetra.mobile.tasks;

import android.util.Log;

import com.belmetra.mobile.api.UsersApi;
import com.belmetra.mobile.api.json.InfoByNumberResponseItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public class GetAppointmentInformationByNumberTask extends Task<InfoByNumberResponseItem> {
    /**
     * Typed as Object, so any value is accepted, and getName prints it through its toString.
     */
    private Object userInformation;
    private String captcha;
    private String sessionId;
    private String url;

    public GetAppointmentInformationByNumberTask(Object userInformation, String captcha, String sessionId, String url) {
        super(InfoByNumberResponseItem.class);
        this.userInformation = userInformation;
        this.captcha = captcha;
        this.sessionId = sessionId;
        this.url = url;
        Log.d("TAG", "GetAppointmentInformationBySnilsTask onCreate");
    }

    @Override
    protected InfoByNumberResponseItem run() throws Exception {
        Log.d("TAG", "GetAppointmentInformationBySnilsTask run");
        // Arguments are passed in constructor order. Exceptions from the API call propagate out of
        // run, which declares throws Exception.
        return UsersApi.getInstance().getAppointmentInfoByNumber(userInformation, captcha, sessionId, url);
    }

    @Override
    protected String getName() {
        // The format has two spaces before "url=". For example, sessionId "s1" and url "u" end as
        // "sessionId=s1,  url=u]".
        return String.format(Locale.US, "GetAppointmentInformationByNumberTask[userInformation=%s, captcha=%s, sessionId=%s,  url=%s]", userInformation, captcha, sessionId, url);
    }
}
