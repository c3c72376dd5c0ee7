/*
 * Task that fetches a PensionResult of pension payments from the shared API client.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.PensionResult;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetUserPensionPaymentsTask extends Task<PensionResult>{

    private final String sessionId;

    public GetUserPensionPaymentsTask(String sessionId) {
        super(PensionResult.class);
        this.sessionId = sessionId;
    }

    @Override
    protected PensionResult run() throws Exception {
        // The session id sent here is read from UserProfileManager when run executes. The id
        // passed to the constructor is not used here and appears only in getName.
        return Application.getApi().getPensionPayments(UserProfileManager.getInstance().getSessionId());
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetUserPensionPaymentsTask[sessionId=%s]", sessionId);
    }
}
