/*
 * Adapts an OkHttp response body to ResponseBody; string() reads it whole and closes it, so call
 * it once.
 */
package com.belmetra.mobile.network;

import java.io.IOException;

final class OkHttpResponseBody implements ResponseBody {

    private final okhttp3.ResponseBody body;

    OkHttpResponseBody(okhttp3.ResponseBody body) {
        this.body = body;
    }

    @Override
    public String string() throws IOException {
        return body.string();
    }

}
