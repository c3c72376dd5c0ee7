/*
 * Reply data read by Gson that carries only the "number" field, with no setter or constructor.
 */
package com.belmetra.mobile.api.json.appeals.send.data;

import com.google.gson.annotations.SerializedName;

public class AppealsResponse {
    @SerializedName("number")
    private String number;

    public String getNumber() {
        return number;
    }
}
