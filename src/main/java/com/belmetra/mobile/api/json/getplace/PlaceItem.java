/*
 * One place from a place list, filled by Gson from its id, address, title, useMfc and mfc keys and
 * exposed only through getters.
 */
package com.belmetra.mobile.api.json.getplace;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.InformationElement;

public final class PlaceItem extends InformationElement {

    @SerializedName("id")
    private String id;

    @SerializedName("address")
    private String address;

    @SerializedName("title")
    private String title;

    @SerializedName("useMfc")
    private String useMfc;

    /**
     * The blank line does not matter; the annotation still binds the nested "mfc" object to
     * mfcItem.
     */
    @SerializedName("mfc")

    private MfcItem mfcItem;

    public MfcItem getMfcItem() {
        return mfcItem;
    }

    public String getUseMfc() {
        return useMfc;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Overrides InformationElement's title so code working with that base type gets this place's
     * parsed title.
     */
    @Override
    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
