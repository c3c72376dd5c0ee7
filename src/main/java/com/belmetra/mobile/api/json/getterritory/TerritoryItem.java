/*
 * Result of a territory query: a "list" of territory entries and a "nextLevel" string.
 */
package com.belmetra.mobile.api.json.getterritory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class TerritoryItem {

    @SerializedName("list")
    private List<TerritoryListItem> territoryList;

    /**
     * The JSON key nextLevel is stored in a field named flag and read back as raw text through
     * getFlag.
     */
    @SerializedName("nextLevel")
    private String flag;

    public List<TerritoryListItem> getTerritoryList() {
        return territoryList;
    }

    public String getFlag() {
        return flag;
    }
}
