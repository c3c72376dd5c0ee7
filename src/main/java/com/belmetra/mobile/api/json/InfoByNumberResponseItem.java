/*
 * Carries a single InfoByNumberInformation value, set once in a final field and returned unchanged
 * by the getter, with no null check anywhere.
 */
package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.cancelrecord.InfoByNumberInformation;

public class InfoByNumberResponseItem {
    private final InfoByNumberInformation infoByNumberInformation;

    public InfoByNumberResponseItem(InfoByNumberInformation infoByNumberInformation) {
        this.infoByNumberInformation = infoByNumberInformation;
    }

    public InfoByNumberInformation getInfoByNumberInformation() {
        return infoByNumberInformation;
    }
}
