/*
 * One office as read by Gson. Every field keeps the reply's raw string, including the coordinates
 * and the distance, so callers must parse latitude, longitude and distance themselves and handle
 * null when a key is missing.
 */
package com.belmetra.mobile.api.json.map;

import com.google.gson.annotations.SerializedName;

public class PfrOffice {
    @SerializedName("title")
    private String title;
    @SerializedName("address")
    private String address;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("phone")
    private String phone;
    @SerializedName("openTime")
    private String openTime;
    /**
     * openTime, openTimeFl and openTimeUl are three separate strings from their own keys; this
     * class picks none of them over the others.
     */
    @SerializedName("openTimeFl")
    private String openTimeFl;
    @SerializedName("openTimeUl")
    private String openTimeUl;
    @SerializedName("distance")
    private String distance;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getOpenTime() {
        return openTime;
    }

    public String getOpenTimeFl() {
        return openTimeFl;
    }

    public String getOpenTimeUl() {
        return openTimeUl;
    }

    public String getDistance() {
        return distance;
    }
}
