package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.user.AuthSession;

/**
 * Class wrapper AuthSession
 */
public class AuthSessionWithError  {
    /**
     * AuthSession
     */
    private AuthSession authSession;

    /**
     * Constructor
     *
     * @param authSession - User session
     */
    public AuthSessionWithError(AuthSession authSession) {
        // Stored without a null check, so getAuthSession may return null.
        this.authSession = authSession;
    }

    /**
     * Returns AuthSession object related to the instance
     *
     * @return AuthSession object
     */
    public AuthSession getAuthSession() {
        return authSession;
    }
}
