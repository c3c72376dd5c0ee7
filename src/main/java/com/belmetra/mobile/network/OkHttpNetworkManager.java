/*
 * Turns the library-neutral Request into an OkHttp call and runs it synchronously on the calling
 * thread. It then copies the status code, message and every header into a Response, whose body
 * wraps OkHttp's body.
 */
package com.belmetra.mobile.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

/**
 * Sends a Request through one shared OkHttpClient.
 */
final class OkHttpNetworkManager extends NetworkManager {

    /**
     * A single client is reused for all calls, so OkHttp can share its connection pool between
     * them.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public Response sendRequest(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        okhttp3.RequestBody body = request.getRequestBody() == null ? null
                : ((OkHttpRequestBody) request.getRequestBody()).getRequestBody();
        // OkHttp rejects POST and PUT without a body, so an empty one is supplied for them; GET
        // and DELETE keep null.
        if (body == null && request.getMethod() != Request.Method.GET && request.getMethod() != Request.Method.DELETE) {
            body = okhttp3.RequestBody.create(null, new byte[0]);
        }
        builder.method(request.getMethod().name(), body);

        // execute blocks the calling thread until the reply arrives.
        okhttp3.Response okResponse = client.newCall(builder.build()).execute();
        Response response = new Response();
        response.setCode(okResponse.code());
        response.setMessage(okResponse.message());
        Headers headers = okResponse.headers();
        for (int i = 0; i < headers.size(); i++) {
            response.addHeader(headers.name(i), headers.value(i));
        }
        response.setBody(new OkHttpResponseBody(okResponse.body()));
        return response;
    }
}
