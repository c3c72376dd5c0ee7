/*
 * Returns the same profile instance unchanged; null passes through.
 */
package com.belmetra.mobile.api;

import com.belmetra.mobile.api.json.user.UserProfile;

public class DataFormatter {

  public static UserProfile formatUserProfileData(UserProfile rawData) {
    return rawData;
  }
}
