/*
 * Serializable header of Block1 that pairs a pensFactor string with a ServLen_ service length.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Header implements Serializable {

	@SerializedName("pensFactor")
	@Expose
	public String pensFactor;
	@SerializedName("servLen")
	@Expose
	public ServLen_ servLen;

}
