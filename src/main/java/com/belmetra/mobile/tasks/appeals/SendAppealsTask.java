/*
 * Submits an appeal by collecting nine values at construction and forwarding them, in the same
 * order, to the API's sendAppeals when the task runs, which yields an AppealsResponseItem. All
 * fields are final, so one task instance always sends the same appeal.
 */
package com.belmetra.mobile.tasks.appeals;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.AppealsResponseItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.List;
import java.util.Locale;

public final class SendAppealsTask extends Task<AppealsResponseItem> {

    /**
     * Typed as Object, so any value is accepted here; what it must contain is decided inside
     * sendAppeals.
     */
    private final Object userInformation;
    private final String getterId;
    private final String serviceDirection;
    private final String serviceForDirection;
    private final String messageText;
    private final Object file;
    /**
     * answerMail and answerPostal are passed as two separate flags, so both, either or neither may
     * be set.
     */
    private final boolean answerMail;
    private final boolean answerPostal;
    /**
     * The list reference is stored as given, so changes the caller makes to that list before run
     * still reach the API call.
     */
    private final List<String> fileList;

    public SendAppealsTask(Object userInformation, String getterId, String serviceDirection,
                           String serviceForDirection, String messageText, Object file, boolean answerMail,
                           boolean answerPostal, List<String> fileList) {
        super(AppealsResponseItem.class);

        this.userInformation = userInformation;
        this.getterId = getterId;
        this.serviceDirection = serviceDirection;
        this.serviceForDirection = serviceForDirection;
        this.messageText = messageText;
        this.file = file;
        this.answerMail = answerMail;
        this.answerPostal = answerPostal;
        this.fileList = fileList;
    }

    @Override
    protected AppealsResponseItem run() throws Exception {
        // Argument order must match sendAppeals; serviceDirection and serviceForDirection are
        // adjacent Strings, so swapping them would still compile.
        return Application.getApi().sendAppeals(userInformation, getterId, serviceDirection, serviceForDirection,
                messageText, file, answerMail, answerPostal, fileList);
    }

    @Override
    protected String getName() {
        // The label covers eight of the nine fields, leaving out fileList; booleans print as true
        // or false and null fields print as "null".
        return String.format(Locale.US, "SendAppealsTask[userInformation=%s, getterId=%s, serviceDirection=%s, " +
                "serviceForDirection=%s, messageText=%s, file=%s, answerMail=%s, answerPostal=%s]", userInformation,
                getterId, serviceDirection, serviceForDirection, messageText, file, answerMail, answerPostal);
    }
}
