/*
 * Gson-bound node that pairs a nested SertivicatMSK object with a string field, both read from
 * Cyrillic JSON keys.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DannieMsk {
    @SerializedName("СертификатМСК")
    @Expose
    public SertivicatMSK sertivicatMSK;
    @SerializedName("Остаток")
    @Expose
    public String ostatok;
}
