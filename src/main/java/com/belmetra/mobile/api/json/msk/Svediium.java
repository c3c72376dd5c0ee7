/*
 * One element of the msk Result list, joining a DannieMsk node, a status string and a StopMsk node
 * under Cyrillic keys.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Svediium {
    @SerializedName("ДанныеМСК")
    @Expose
    public DannieMsk dannieMsk;
    @SerializedName("СтатусЗаявителя")
    @Expose
    public String statusZavitel;
    @SerializedName("ПрекращениеМСК")
    @Expose
    public StopMsk stopMsk;
}
