/*
 * Mutable error holder: code and message come from the reply or the constructor, while intCode is
 * set separately.
 */
package com.belmetra.mobile.api.json.error;

/**
 * The "error" object of a reply: {"code": .., "message": ..}.
 */
public class Error {
    private String code;
    private String message;
    /**
     * Because the field is transient, Gson skips it; it stays 0 until setIntCode is called.
     */
    private transient int intCode;

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setErrorCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIntCode() {
        return intCode;
    }

    public void setIntCode(int intCode) {
        this.intCode = intCode;
    }
}
