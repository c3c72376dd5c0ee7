/*
 * A mutable holder for one request, filled in by direct field access inside the package. It
 * defaults to GET with no headers.
 */
package com.belmetra.mobile.api;

import com.belmetra.mobile.network.Request;
import com.belmetra.mobile.network.RequestBody;

import java.util.Collections;
import java.util.Map;

final class RequestParameters {

    Request.Method method;
    String path;
    RequestBody requestBody;
    Map<String, String> headers;

    RequestParameters() {
        method = Request.Method.GET;
        // Collections.emptyMap is immutable, so callers replace this map instead of adding to it,
        // as createHeaders does.
        headers = Collections.emptyMap();
    }
}
