/*
 * Country entry parsed from the getCountries result, mapping JSON "title" and "code_digits"; the
 * title is exposed through the InformationElement getTitle override.
 */
package com.belmetra.mobile.api.json.appeals.country;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.InformationElement;

public final class CountryListElement extends InformationElement {

    @SerializedName("title")
    private String title;
    /**
     * Read from the snake_case key code_digits and left null if that key is missing.
     */
    @SerializedName("code_digits")
    private String codeDigits;

    public CountryListElement() {
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public String getCodeDigits() {
        return this.codeDigits;
    }

}
