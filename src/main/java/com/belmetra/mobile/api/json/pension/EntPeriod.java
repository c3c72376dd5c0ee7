/*
 * Serializable per-year row of a Period__ entry, holding the year plus incPayment and accPayment,
 * all kept as unparsed strings.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntPeriod implements Serializable {

	@SerializedName("year")
	@Expose
	public String year;
	@SerializedName("incPayment")
	@Expose
	public String incPayment;
	@SerializedName("accPayment")
	@Expose
	public String accPayment;

}
