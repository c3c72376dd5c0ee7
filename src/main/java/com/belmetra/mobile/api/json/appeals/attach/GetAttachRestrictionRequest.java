/*
 * JSON-RPC request that sends only the method name getAttachRestriction, plus the id and jsonrpc
 * inherited from JsonRequest.
 */
package com.belmetra.mobile.api.json.appeals.attach;

import com.belmetra.mobile.api.json.JsonRequest;

public final class GetAttachRestrictionRequest extends JsonRequest {

    private final String method = "getAttachRestriction";

    public GetAttachRestrictionRequest() {
    }
}
