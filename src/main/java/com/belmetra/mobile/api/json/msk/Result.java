/*
 * Payload of MainMskData, holding one date string and a list of Svediium records. The list
 * defaults to empty when its key is absent.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {
    @SerializedName("ДатаПредоставления")
    @Expose
    public String dataPredostavlenia;
    @SerializedName("Сведения")
    @Expose
    public List<Svediium> svediia = new ArrayList<Svediium>();
}
