/*
 * Builds a multipart/form-data body through OkHttp's MultipartBody.Builder and returns it wrapped
 * as this package's RequestBody.
 */
package com.belmetra.mobile.network;

import okhttp3.MultipartBody;

/**
 * @see okhttp3.MultipartBody.Builder
 */

public class MultipartBuilder {

    private final MultipartBody.Builder multipartBuilder;

    public MultipartBuilder() {
        multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    }

    public MultipartBuilder addFormDataPart(String name, String value) {
        multipartBuilder.addFormDataPart(name, value);
        return this;
    }

    public MultipartBuilder addFormDataPart(String name, String filename, RequestBody body) {
        // A body of any other RequestBody subclass adds no part, yet the builder is still
        // returned.
        if (body instanceof OkHttpRequestBody) {
            OkHttpRequestBody okBody = (OkHttpRequestBody) body;
            multipartBuilder.addFormDataPart(name, filename, okBody.getRequestBody());
        }
        return this;
    }

    /**
     * OkHttp's build throws IllegalStateException when no part was added.
     */
    public RequestBody build() {
        return new OkHttpRequestBody(multipartBuilder.build());
    }
}
