/*
 * Holds two string fields from Cyrillic JSON keys. Svediium refers to it through its stopMsk
 * field.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StopMsk {
    @SerializedName("ДатаПрекращения")
    @Expose
    public String dataPrekrash;
    @SerializedName("ОснованиеПрекращения")
    @Expose
    public String osnovaniaPrekrash;
}
