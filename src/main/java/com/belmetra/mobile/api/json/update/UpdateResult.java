/*
 * Holds the version-check answer; when the isLatestVersion key is absent, the flag keeps Java's
 * default of false.
 */
package com.belmetra.mobile.api.json.update;

import com.google.gson.annotations.SerializedName;

public class UpdateResult {

    @SerializedName("isLatestVersion")
    private boolean isLatestVersion;

    public boolean isLatestVersion() {
        return isLatestVersion;
    }
}
