/*
 * First half of Block2, holding the avgSalary string, a ServLen___ service length and a list of
 * Period_ entries with salary periods.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Before2002 {

	@SerializedName("avgSalary")
	@Expose
	public String avgSalary;
	@SerializedName("servLen")
	@Expose
	public ServLen___ servLen;
	@SerializedName("periods")
	@Expose
	public List<Period_> periods = new ArrayList<Period_>();

}
