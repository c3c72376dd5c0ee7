/*
 * Serializable yearly row of Block1 that holds the year and pensFactor as strings, plus a list of
 * DetailPeriod rows that stays empty when its key is missing.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Period implements Serializable {

	@SerializedName("year")
	@Expose
	public String year;
	@SerializedName("pensFactor")
	@Expose
	public String pensFactor;
	@SerializedName("detailPeriods")
	@Expose
	public List<DetailPeriod> detailPeriods = new ArrayList<DetailPeriod>();

}
