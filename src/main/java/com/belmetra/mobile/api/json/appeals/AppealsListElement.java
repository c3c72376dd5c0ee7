/*
 * Appeals list item read by Gson from the JSON keys "id" and "title", with the title exposed
 * through the getTitle override from InformationElement.
 */
package com.belmetra.mobile.api.json.appeals;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.InformationElement;

public final class AppealsListElement extends InformationElement {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    /**
     * Gson calls this no-arg constructor and then fills the fields by reflection, so a missing key
     * leaves its field null.
     */
    public AppealsListElement() {
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }


}
