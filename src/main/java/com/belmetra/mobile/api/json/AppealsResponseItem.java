/*
 * Holds one AppealsResponse given to the constructor in a final field and returns that same
 * reference; there is no setter.
 */
package com.belmetra.mobile.api.json;

import com.belmetra.mobile.api.json.appeals.send.data.AppealsResponse;

public class AppealsResponseItem {
    private final AppealsResponse appealsResponse;

    public AppealsResponseItem(AppealsResponse appealsResponse) {
        this.appealsResponse = appealsResponse;
    }

    public AppealsResponse getAppealsResponse() {
        return appealsResponse;
    }
}
