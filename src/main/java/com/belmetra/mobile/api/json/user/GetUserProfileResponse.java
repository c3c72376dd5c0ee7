/*
 * Reads the result object as a UserProfile and returns it without wrapping; it is null when the
 * key is missing.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.json.JsonResponse;

public class GetUserProfileResponse extends JsonResponse {

    @SerializedName("result")
    private UserProfile userProfile;

    public UserProfile getUserProfile() {
        return userProfile;
    }
}
