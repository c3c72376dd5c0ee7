/*
 * Reads the string under the JSON result key; nothing else in the response is mapped.
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;

public class GUID {
    @SerializedName("result")
    private String GUID;

    public String getGUID() {
        return GUID;
    }
}
