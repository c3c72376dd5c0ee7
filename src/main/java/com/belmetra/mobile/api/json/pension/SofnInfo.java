/*
 * Yearly row of InsurerInfo.sofnInfo, holding the year and three payment strings: sofnPayment,
 * dsvPaymentPrn and dsvPaymentEnt.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SofnInfo {

	@SerializedName("year")
	@Expose
	public String year;
	@SerializedName("sofnPayment")
	@Expose
	public String sofnPayment;
	@SerializedName("dsvPaymentPrn")
	@Expose
	public String dsvPaymentPrn;
	@SerializedName("dsvPaymentEnt")
	@Expose
	public String dsvPaymentEnt;

}
