/*
 * One territory entry read by Gson from "id" and "title". getTitle overrides InformationElement's,
 * so a caller holding this item as an InformationElement gets this title.
 */
package com.belmetra.mobile.api.json.getterritory;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.InformationElement;

public final class TerritoryListItem extends InformationElement {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
