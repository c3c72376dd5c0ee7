/*
 * Reads the login page URL as a raw string from the result key; callers can wrap it in AuthUrl to
 * get its redirect target.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public final class GetAuthUrlResponse extends JsonResponse {

    @SerializedName("result")
    private String authUrl;

    public String getAuthUrl() {
        return authUrl;
    }

}
