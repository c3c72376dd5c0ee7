package com.belmetra.mobile.api.json;

import com.google.gson.annotations.SerializedName;

/**
 * Base class for JSON RPC server response
 *
 */
public abstract class JsonResponse {
    /**
     * Version
     */
    @SerializedName("jsonrpc")
    private String protocolVersion;

    /**
     * Id
     */
    private long id;
}
