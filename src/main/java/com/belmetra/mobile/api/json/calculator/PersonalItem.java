/*
 * Personal calculator data read by Gson: gender, pension tariff and birth date arrive as strings,
 * current IPK as a float, and the "seniority" object as a YearItem.
 */
package com.belmetra.mobile.api.json.calculator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalItem implements Serializable {

    @SerializedName("gender") public String gender;
    @SerializedName("pensionTarif") public String pensionTarif;
    @SerializedName("birthDate") public String birthDate;
    @SerializedName("currentIPK") public float currentIPK;
    @SerializedName("seniority") public YearItem yearItem;
}
