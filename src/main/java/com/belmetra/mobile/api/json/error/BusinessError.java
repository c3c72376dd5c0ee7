package com.belmetra.mobile.api.json.error;

//
// remote server API business error
//
public class BusinessError extends ApiError {
    /**
     * intCode is set after super() because it writes into the nested error.
     */
    public BusinessError(String code, String message, int intCode) {
        super(code, message);
        this.setIntCode(intCode);
    }
}
