/*
 * Parses the login result into an AuthSession; each getAuthSession call wraps it in a new
 * AuthSessionWithError, even when the result was missing and the field is null.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.AuthSessionWithError;
import com.belmetra.mobile.api.json.JsonResponse;

public final class GetAuthSessionResponse extends JsonResponse {

    @SerializedName("result")
    private AuthSession authSession;

    public AuthSessionWithError getAuthSession() {
        return new AuthSessionWithError(authSession);
    }

}
