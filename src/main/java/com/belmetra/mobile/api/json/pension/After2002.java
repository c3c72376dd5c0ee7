/*
 * Second half of Block2, holding two string figures and a list of Period__ entries, each of which
 * carries per-year EntPeriod rows.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class After2002 {

	@SerializedName("pensFactor")
	@Expose
	public String pensFactor;
	@SerializedName("rpk")
	@Expose
	public String rpk;
	@SerializedName("periods")
	@Expose
	public List<Period__> periods = new ArrayList<Period__>();

}
