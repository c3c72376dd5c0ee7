/*
 * Serializable row of Period_ that pairs a year string with a salary string.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SlrPeriod implements Serializable {

	@SerializedName("year")
	@Expose
	public String year;
	@SerializedName("salary")
	@Expose
	public String salary;

}
