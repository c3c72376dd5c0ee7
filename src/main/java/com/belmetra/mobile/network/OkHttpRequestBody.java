/*
 * Adapts an okhttp3.RequestBody to this package's RequestBody, built from text, a file or a
 * finished multipart body, and exposes it so MultipartBuilder can nest it as a form part.
 */
package com.belmetra.mobile.network;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

final class OkHttpRequestBody extends RequestBody {

    private final okhttp3.RequestBody requestBody;

    OkHttpRequestBody(String type, String content) {
        this.requestBody = okhttp3.RequestBody.create(MediaType.parse(type), content);
    }

    OkHttpRequestBody(String type, File file) {
        this.requestBody = okhttp3.RequestBody.create(MediaType.parse(type), file);
    }

    OkHttpRequestBody(MultipartBody multipartBody) {
        this.requestBody = multipartBody;
    }

    public okhttp3.RequestBody getRequestBody() {
        return requestBody;
    }
}
