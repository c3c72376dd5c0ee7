/*
 * Creates request bodies from text or a file, each backed by OkHttp and tagged with the given
 * media type string.
 */
package com.belmetra.mobile.network;

import java.io.File;

public abstract class RequestBody {

    public static RequestBody createRequestBody(String type, String content) {
        return new OkHttpRequestBody(type, content);
    }

    public static RequestBody createRequestBody(String type, File file) {
        return new OkHttpRequestBody(type, file);
    }

}
