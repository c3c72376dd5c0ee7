/*
 * JSON-RPC envelope of the pension reply, holding the jsonrpc version, the pension Result under
 * result, and the request id.
 */
package com.belmetra.mobile.api.json.pension;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PensionInfo {

	@SerializedName("jsonrpc")
	@Expose
	public String jsonrpc;
	@SerializedName("result")
	@Expose
	public Result result;
	@SerializedName("id")
	@Expose
	public Integer id;

}
