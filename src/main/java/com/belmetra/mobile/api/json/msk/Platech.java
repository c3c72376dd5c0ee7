/*
 * Serializable leaf holding two string fields from Cyrillic JSON keys. Rasp reaches lists of it
 * through Platechi.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Platech implements Serializable {
    @SerializedName("Дата")
    @Expose
    public String data;
    @SerializedName("Сумма")
    @Expose
    public String sum;
}
