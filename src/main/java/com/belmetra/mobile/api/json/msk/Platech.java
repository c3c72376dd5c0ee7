package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Date and sum are raw strings; nothing here parses or checks them.
 */
public class Platech {
    @SerializedName("Дата")
    @Expose
    public String data;
    @SerializedName("Сумма")
    @Expose
    public String sum;
}
