/*
 * Serializable detail row inside a Period. It names an entry through entNam and carries
 * year-period strings, the paymentsSum and accPayment strings, and a service length split into
 * years, months and days.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailPeriod implements Serializable {

	@SerializedName("entNam")
	@Expose
	public String entNam;
	/**
	 * Starts empty, so an absent key gives an empty list.
	 */
	@SerializedName("yearPeriods")
	@Expose
	public List<String> yearPeriods = new ArrayList<String>();
	@SerializedName("paymentsSum")
	@Expose
	public String paymentsSum;
	@SerializedName("accPayment")
	@Expose
	public String accPayment;
	@SerializedName("years")
	@Expose
	public String years;
	@SerializedName("months")
	@Expose
	public String months;
	@SerializedName("days")
	@Expose
	public String days;

}
