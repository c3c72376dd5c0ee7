/*
 * Exception that carries an Error value, mapped from the "error" key, and hands its message,
 * string code and integer code to it. The constructor creates that Error, so each getter and
 * setter acts on the same object.
 */
package com.belmetra.mobile.api.json.error;

import com.google.gson.annotations.SerializedName;
import com.belmetra.mobile.api.ApiException;

public class ApiError extends ApiException {
    @SerializedName("error")
    private Error errorItem;

    public ApiError(String code, String message) {
        this.errorItem = new Error(code, message);
    }

    public Error getErrorItem() {
        return errorItem;
    }

    /**
     * Returns the same object as getErrorItem.
     */
    public Error getError() {
        return errorItem;
    }

    public void setErrorCode(String errorCode) {
        this.errorItem.setErrorCode(errorCode);
    }

    /**
     * Replaces the inherited message with the Error item's message, so setMessage changes what
     * this returns.
     */
    @Override
    public String getMessage() {
        return errorItem.getMessage();
    }

    public void setMessage(String message) {
        this.errorItem.setMessage(message);
    }

    public String getCode() {
        return errorItem.getCode();
    }

    public int getIntCode() {
        return errorItem.getIntCode();
    }

    public void setIntCode(int intCode) {
        this.errorItem.setIntCode(intCode);
    }
}
