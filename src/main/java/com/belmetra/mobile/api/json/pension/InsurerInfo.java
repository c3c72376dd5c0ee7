/*
 * Insurer section of the pension Result. It holds name strings, then opsVal, dsvVal and mskVal,
 * each paired with an Inv counterpart, plus a lone valInv and a list of yearly SofnInfo rows.
 * Every scalar stays a string, so any arithmetic needs parsing first.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class InsurerInfo {

	@SerializedName("insName")
	@Expose
	public String insName;
	@SerializedName("insurer")
	@Expose
	public String insurer;
	@SerializedName("valInv")
	@Expose
	public String valInv;
	/**
	 * Starts empty, so a missing sofnInfo key yields an empty list.
	 */
	@SerializedName("sofnInfo")
	@Expose
	public List<SofnInfo> sofnInfo = new ArrayList<SofnInfo>();
	@SerializedName("opsVal")
	@Expose
	public String opsVal;
	@SerializedName("opsValInv")
	@Expose
	public String opsValInv;
	@SerializedName("dsvVal")
	@Expose
	public String dsvVal;
	@SerializedName("dsvValInv")
	@Expose
	public String dsvValInv;
	@SerializedName("mskVal")
	@Expose
	public String mskVal;
	@SerializedName("mskValInv")
	@Expose
	public String mskValInv;
	@SerializedName("pfrNpfTrnsf")
	@Expose
	public String pfrNpfTrnsf;
	@SerializedName("comp")
	@Expose
	public String comp;
	@SerializedName("restore")
	@Expose
	public String restore;
	@SerializedName("prfName")
	@Expose
	public String prfName;

}
