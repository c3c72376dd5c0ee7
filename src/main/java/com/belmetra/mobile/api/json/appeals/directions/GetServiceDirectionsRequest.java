/*
 * JSON-RPC request that sends only the method name getServiceDirections, with the id and protocol
 * version inherited from JsonRequest.
 */
package com.belmetra.mobile.api.json.appeals.directions;

import com.belmetra.mobile.api.json.JsonRequest;

/**
 * Запрос для получения списка тем обращений
 *
 */
public final class GetServiceDirectionsRequest extends JsonRequest {

    private final String method = "getServiceDirections";

    public GetServiceDirectionsRequest() {}
}
