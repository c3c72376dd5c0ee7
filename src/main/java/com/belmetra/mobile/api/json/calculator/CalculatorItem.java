/*
 * Root of the calculator parameters reply: Gson maps "personal" and "common" into the two parts,
 * and every nested type is Serializable.
 */
package com.belmetra.mobile.api.json.calculator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class CalculatorItem implements Serializable {

    @SerializedName("personal")
    public PersonalItem personalItem;

    @SerializedName("common")
    public CommonItem commonItem;
}
