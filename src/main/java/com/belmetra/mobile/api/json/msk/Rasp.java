/*
 * Serializable entry with two date strings, one more string field and a nested Platechi object.
 * RaspSredstvami holds a list of these, and the JSON object holding the payments array maps to
 * Platechi rather than to a list here.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rasp implements Serializable {
    @SerializedName("ДатаЗаявления")
    @Expose
    public String dataZaavlenia;
    @SerializedName("ДатаРешения")
    @Expose
    public String dataRessenia;
    @SerializedName("Направление")
    @Expose
    public String napravlenie;
    @SerializedName("Платежи")
    @Expose
    public Platechi platechi;
}
