/*
 * Wraps the JSON array of Rasp entries reached from SertivicatMSK. The list starts empty when its
 * key is absent.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RaspSredstvami {
    @SerializedName("Распоряжение")
    @Expose
    public List<Rasp> rasp = new ArrayList<Rasp>();

}
