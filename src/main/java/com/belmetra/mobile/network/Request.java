/*
 * Mutable request holder: the method defaults to GET, url and body start as null, and the header
 * map is created once and is only ever added to.
 */
package com.belmetra.mobile.network;

import java.util.HashMap;
import java.util.Map;

/**
 * Library-neutral description of one HTTP request; OkHttpNetworkManager turns it into an OkHttp call.
 */
public final class Request {

    public enum Method {
        GET, POST, PUT, DELETE
    }

    private Method method = Method.GET;
    private String url;
    private RequestBody requestBody;
    private final Map<String, String> headers = new HashMap<>();

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter this request's headers.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void addHeaders(Map<String, String> headers) {
        // A null map is ignored rather than clearing the headers.
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }
}
