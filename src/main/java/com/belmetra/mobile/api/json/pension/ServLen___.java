/*
 * Non-serializable years, months and days triple that Before2002 uses for its service length.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServLen___ {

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
