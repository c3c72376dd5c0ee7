/*
 * The base for API clients. sendRawRequest copies RequestParameters into a Request, builds the URL
 * from the configured server, sends the request through the NetworkManager singleton and wraps
 * IOException as NetworkException. validateResponse turns a response that is not successful into
 * an ApiException holding the body text, and subclasses may override it.
 */
package com.belmetra.mobile.api;

import android.text.TextUtils;

import com.belmetra.mobile.network.NetworkManager;
import com.belmetra.mobile.network.Request;
import com.belmetra.mobile.network.Response;

import java.io.IOException;
import java.util.Locale;

abstract class PensionFundApi implements Api {

    @Override
    public Response sendRawRequest(RequestParameters parameters) throws NetworkException {
        try {
            Request request = new Request();
            request.setMethod(parameters.method);
            request.addHeaders(parameters.headers);
            if (parameters.requestBody != null) {
                request.setRequestBody(parameters.requestBody);
            }
            request.setUrl(getUrl(parameters));
            request.addHeaders(parameters.headers);
            return NetworkManager.getInstance().sendRequest(request);
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }

    protected void validateResponse(RequestParameters requestParameters, Response response, String result)
            throws IOException, ApiException {
        if (!response.isSuccessful()) {
            ApiException.Builder builder = new ApiException.Builder();
            builder.setRequestParameters(requestParameters);
            // The error message is the response body, read at this point.
            builder.setErrorMessage(response.getBody().string());
            throw builder.build();
        }
    }

    /**
     * Joins the base and path with exactly one slash: base "X/" and path "/p" give "X/p", and so
     * do "X" and "p". An empty path returns the base unchanged. An empty base throws
     * IllegalStateException, which is unchecked and is not turned into a NetworkException.
     */
    private String getUrl(RequestParameters requestParameters) {
        final String apiUrl = ApiConfig.getServerUrl();
        if (TextUtils.isEmpty(apiUrl)) {
            throw new IllegalStateException("Server url is null");
        }

        final String path = requestParameters.path;
        if (TextUtils.isEmpty(requestParameters.path)) {
            return apiUrl;
        }

        final String fixedUrl = (!apiUrl.endsWith("/")) ? apiUrl : apiUrl.substring(0, apiUrl.length() - 1);
        final String fixedPath = (!path.startsWith("/")) ? path : path.substring(1);

        return String.format(Locale.US, "%s/%s", fixedUrl, fixedPath);
    }
}
