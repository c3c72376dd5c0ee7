package com.belmetra.mobile.api.json.error;

//
// remote server API system error
//
public class SystemError extends ApiError {
    /**
     * Order matters: super() creates the error item that setIntCode then fills.
     */
    public SystemError(String code, String message, int intCode) {
        super(code, message);
        this.setIntCode(intCode);
    }
}
