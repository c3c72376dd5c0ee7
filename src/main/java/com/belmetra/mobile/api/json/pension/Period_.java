package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, like Period and Period__; it holds salary periods and a service length split
 * into three strings.
 */
public class Period_ implements Serializable {

	@SerializedName("entNam")
	@Expose
	public String entNam;
	@SerializedName("slrPeriods")
	@Expose
	public List<SlrPeriod> slrPeriods = new ArrayList<SlrPeriod>();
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
