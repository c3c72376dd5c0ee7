/*
 * Top-level JSON-RPC envelope for the msk reply, holding the jsonrpc version, the msk Result
 * payload under result, and the request id.
 */
package com.belmetra.mobile.api.json.msk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainMskData {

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
