/*
 * Pension payload under PensionInfo.result, combining the top-level acmChoice, ServLen and
 * pensFactor with Block1, Block2 and InsurerInfo. Nested objects stay null when their keys are
 * absent.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

	@SerializedName("acmChoice")
	@Expose
	public String acmChoice;
	@SerializedName("servLen")
	@Expose
	public ServLen servLen;
	@SerializedName("pensFactor")
	@Expose
	public String pensFactor;
	@SerializedName("block1")
	@Expose
	public Block1 block1;
	@SerializedName("block2")
	@Expose
	public Block2 block2;
	@SerializedName("insurerInfo")
	@Expose
	public InsurerInfo insurerInfo;

}
