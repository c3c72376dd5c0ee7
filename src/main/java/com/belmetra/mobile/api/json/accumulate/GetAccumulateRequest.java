package com.belmetra.mobile.api.json.accumulate;

import com.belmetra.mobile.api.json.JsonRequest;

/**
 * Request for getting accumulate
 *
 */
public class GetAccumulateRequest extends JsonRequest {
    /**
     * Method
     */
    private final String method = "getInform";

    /**
     * Request params
     */
    private final Object[] params = new Object[1];

    /**
     * Constructor of object
     */
    public GetAccumulateRequest() {

    }

    /**
     * Method sets the token.
     *
     * @param token of user
     */
    public void setToken(String token) {
        // Fills the single params slot. Until this is called the slot is null, and a second call
        // replaces the token.
        this.params[0] = token;

    }
}
