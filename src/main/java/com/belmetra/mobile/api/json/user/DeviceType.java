/*
 * Device kinds sent to the server; Gson writes each constant as the string in its SerializedName,
 * such as "Android".
 */
package com.belmetra.mobile.api.json.user;

import com.google.gson.annotations.SerializedName;

public enum DeviceType {
    @SerializedName("Android")
    ANDROID,

    @SerializedName("iPhone")
    IPHONE,

    @SerializedName("Other")
    OTHER
}
