/*
 * Holds an HTTP result whose fields only package code can set, while callers read the code,
 * headers, body and message.
 */
package com.belmetra.mobile.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class Response {

    private Map<String, String> headers = new HashMap<>();
    private int code;
    private ResponseBody body;
    private String message;

    Response() {
    }

    public int getCode() {
        return code;
    }

    void setCode(int code) {
        this.code = code;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    void setHeaders(Map<String, String> headers) {
        // A null map is replaced by an empty one, so getHeaders never returns null.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
    }

    void addHeader(final String key, final String value) {
        // Null or empty keys are dropped; a repeated key keeps only the last value.
        if (!TextUtils.isEmpty(key)) {
            headers.put(key, value);
        }
    }

    public ResponseBody getBody() {
        return body;
    }

    void setBody(ResponseBody body) {
        this.body = body;
    }

    /**
     * Any 2xx code counts: 204 is success, while 304 and the unset default 0 are not.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String getMessage() {
        return message;
    }

    void setMessage(String message) {
        this.message = message;
    }
}
