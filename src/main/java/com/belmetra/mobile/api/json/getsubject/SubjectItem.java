/*
 * One subject entry parsed by Gson, carrying the same id, title, useMfc and mfc keys as PlaceItem
 * plus a code key.
 */
package com.belmetra.mobile.api.json.getsubject;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.InformationElement;
import com.belmetra.mobile.api.json.getplace.MfcItem;

public final class SubjectItem extends InformationElement {

    @SerializedName("id")
    private String id;

    @SerializedName("code")
    private String code;

    @SerializedName("title")
    private String title;

    @SerializedName("useMfc")
    private String useMfc;

    /**
     * Reuses MfcItem from the getplace package, so places and subjects share one nested type.
     */
    @SerializedName("mfc")

    private MfcItem mfcItem;

    public MfcItem getMfcItem() {
        return mfcItem;
    }

    public String getUseMfc() {
        return useMfc;
    }

    /**
     * Returns the parsed title so code working with InformationElement sees this subject's title.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
