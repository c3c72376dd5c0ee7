/*
 * Task that loads the UserProfile for a session id through the shared API client's getUserProfile.
 * The id is fixed at construction and shown in the getName label.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.user.UserProfile;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetUserProfileTask extends Task<UserProfile> {

    private final String sessionId;

    public GetUserProfileTask(String sessionId) {
        super(UserProfile.class);
        this.sessionId = sessionId;
    }

    @Override
    protected UserProfile run() throws Exception {
        return Application.getApi().getUserProfile(sessionId);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetUserProfileTask[sessionId=%s]", sessionId);
    }
}
