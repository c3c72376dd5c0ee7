package com.belmetra.mobile.api.json.appeals.region;

import com.belmetra.mobile.api.json.JsonRequest;

/**
 * Имя метода: {@code getRegions}.<br>
 * Параметры: {@code нет}.
 */
public final class GetRegionsRequest extends JsonRequest {

    /**
     * The method name is sent as is; this request has no params array.
     */
    private final String method = "getRegions";
}
