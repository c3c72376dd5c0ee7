package com.belmetra.mobile.api.json.appeals.opfr;

import com.belmetra.mobile.api.json.JsonRequest;

/**
 * Имя метода: {@code getOPFRList}.<br>
 * Параметры: {@code нет}.
 */
public final class GetOpfrListRequest extends JsonRequest {

    /**
     * The method name is sent as is; this request has no params array.
     */
    private final String method = "getOPFRList";
}
