/*
 * Parameterless JSON-RPC call whose body carries only method getCountries, plus the inherited id
 * and jsonrpc "2.0".
 */
package com.belmetra.mobile.api.json.appeals.country;

import com.belmetra.mobile.api.json.JsonRequest;

/**
 * Запрос для получения списка стран
 *
 */
public final class GetCountriesRequest extends JsonRequest {

    private final String method = "getCountries";

    public GetCountriesRequest() {
    }
}
