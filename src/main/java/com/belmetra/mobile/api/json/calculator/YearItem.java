/*
 * Length of seniority split into years, months and days, each an int that stays 0 when absent from
 * the JSON.
 */
package com.belmetra.mobile.api.json.calculator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YearItem implements Serializable {

    @SerializedName("days") public int days;
    @SerializedName("months") public int months;
    @SerializedName("years") public int years;
}
