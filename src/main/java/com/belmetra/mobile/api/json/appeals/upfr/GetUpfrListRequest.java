package com.belmetra.mobile.api.json.appeals.upfr;

import com.belmetra.mobile.api.json.JsonRequest;

/**
 * Имя метода: {@code getUPFRList}.<br>
 * Параметры: {@code идентификатор ОПФР}.
 */
public final class GetUpfrListRequest extends JsonRequest {

    private final String method = "getUPFRList";

    /**
     * The single positional slot holds the OPFR identifier; it is null until setOpfrId is called.
     */
    private final Object[] params = new Object[1];

    public void setOpfrId(String opfrId) {
        this.params[0] = opfrId;
    }
}
