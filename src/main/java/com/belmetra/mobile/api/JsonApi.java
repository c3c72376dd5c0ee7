/*
 * Adds typed JSON calls to the raw Api. One serializes an object body and the other sends a
 * multipart body from MultipartBuilder; both parse the reply into responseClass.
 */
package com.belmetra.mobile.api;

import com.belmetra.mobile.network.MultipartBuilder;

interface JsonApi extends Api {

    <T> T sendJsonRequest(RequestParameters requestParameters, Class<T> responseClass,
                          Object body) throws NetworkException, ApiException;
    <T> T sendJsonRequest(RequestParameters requestParameters, Class<T> responseClass,
                          MultipartBuilder builder) throws NetworkException, ApiException;
}
