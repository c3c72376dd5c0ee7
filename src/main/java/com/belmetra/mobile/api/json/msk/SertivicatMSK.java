/*
 * Holds three date strings and a RaspSredstvami object. Through it the chain runs SertivicatMSK to
 * RaspSredstvami to Rasp to Platechi, and ends at Platech entries.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SertivicatMSK {
    @SerializedName("ДатаСертификата")
    @Expose
    public String dataSertificata;
    @SerializedName("ДатаЗаявления")
    @Expose
    public String dataZaavlenia;
    @SerializedName("ДатаРешения")
    @Expose
    public String dataRessenia;
    @SerializedName("РаспоряжениеСредствами")
    @Expose
    public RaspSredstvami raspSredstvami;
}
