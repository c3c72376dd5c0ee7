/*
 * Serializable entry of After2002, holding entNam, a list of year-period strings and a list of
 * EntPeriod rows. Both lists start empty, so absent keys leave them empty rather than null.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Period__ implements Serializable {

	@SerializedName("entNam")
	@Expose
	public String entNam;
	@SerializedName("yearPeriods")
	@Expose
	public List<String> yearPeriods = new ArrayList<String>();
	@SerializedName("entPeriods")
	@Expose
	public List<EntPeriod> entPeriods = new ArrayList<EntPeriod>();

}
