package com.belmetra.mobile.api.json;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for JSON RPC requests
 *
 */
public abstract class JsonRequest {

	/**
	 * Id
	 */
	private long id;

	/**
	 * Protocol version
	 */
	@SerializedName("jsonrpc")
	private String protocolVersion = "2.0";
}
