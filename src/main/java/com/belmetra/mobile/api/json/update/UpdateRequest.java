/*
 * Builds the version-check call, which names the checkVersion method and sends an empty params
 * array because the call takes no arguments.
 */
package com.belmetra.mobile.api.json.update;

import com.belmetra.mobile.api.json.JsonRequest;

public class UpdateRequest extends JsonRequest {

    private final String method;
    private final Object[] params;

    public UpdateRequest() {
        this.method = "checkVersion";
        this.params = new Object[]{};
    }
}
