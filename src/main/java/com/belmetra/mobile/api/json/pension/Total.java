/*
 * Serializable totals of Block1, holding a ServLen__ service length and the pensFactorTotal
 * string.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Total implements Serializable {

	@SerializedName("servLen")
	@Expose
	public ServLen__ servLen;
	@SerializedName("pensFactorTotal")
	@Expose
	public String pensFactorTotal;

}
