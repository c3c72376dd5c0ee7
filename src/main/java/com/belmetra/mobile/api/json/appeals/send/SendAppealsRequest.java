/*
 * Builds the sendAppeal call: each setter writes one fixed slot of an eight-element params array,
 * so the slot, not the order of setter calls, decides where each value lands. Slots never set stay
 * null.
 */
package com.belmetra.mobile.api.json.appeals.send;

import com.belmetra.mobile.api.json.JsonRequest;

/**
 * Имя метода: {@code sendAppeal}.<br>
 * Параметры: {@code object, string, string, string, string, object, boolean, boolean}.
 */
public final class SendAppealsRequest extends JsonRequest {

    private final String method = "sendAppeal";

    /**
     * Slots: 0 user data, 1 getter id, 2 service direction, 3 service for that direction, 4
     * message text, 5 file, 6 postal answer flag, 7 mail answer flag.
     */
    private final Object[] params = new Object[8];

    public void setUserInformation(Object userInformation) {
        params[0] = userInformation;
    }

    public void setGetterId(String getterId) {
        params[1] = getterId;
    }

    public void setServiceDirection(String serviceDirection) {
        params[2] = serviceDirection;
    }

    public void setServiceForDirection(String serviceForDirection) {
        params[3] = serviceForDirection;
    }

    public void messageText(String messageText) {
        params[4] = messageText;
    }

    public void setFile(Object file) {
        // Файл не передаётся: параметр всегда пустой.
        params[5] = null;
    }

    public void setNeedAnswerPostal(boolean needAnswerPostal) {
        // The boolean is boxed to Boolean when stored in the Object array.
        params[6] = needAnswerPostal;
    }

    public void setNeedAnswerMail(boolean needAnswerMail) {
        params[7] = needAnswerMail;
    }

}
