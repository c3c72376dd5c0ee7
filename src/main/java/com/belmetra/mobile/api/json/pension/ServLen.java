/*
 * Service length split into years, months and days strings, used directly by the pension Result.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServLen {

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
