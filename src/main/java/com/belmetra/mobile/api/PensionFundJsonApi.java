package com.belmetra.mobile.api;

import android.app.Application;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.belmetra.mobile.api.json.JsonHelper;
import com.belmetra.mobile.api.json.error.ApiError;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.error.SystemError;
import com.belmetra.mobile.network.MultipartBuilder;
import com.belmetra.mobile.network.RequestBody;
import com.belmetra.mobile.network.Response;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The JSON client. A JsonElement body is sent as its own text and any other body goes through
 * Gson, with AppVersion and DeviceType headers. The reply passes through validateResponse and is
 * parsed into responseClass. The object-body call caches every validated reply in OfflineMode, and
 * on NetworkException it falls back to the cached reply for the same path and body. The override
 * of validateResponse checks in order: HTTP 410, then an error object in the JSON, then whether
 * the response was successful.
 */
final class PensionFundJsonApi extends PensionFundApi implements JsonApi {

    private static final String APP_VERSION = "AppVersion";
    private static final String DEVICE_TYPE = "DeviceType";
    private static final String ANDROID = "Android";
    /**
     * An HTTP 410 status is reported as BlockingApiException before the body is examined.
     */
    private static final int BLOCKING_ERROR_CODE = 410;

    Application app;
    OfflineMode offMode;
    public PensionFundJsonApi(Application application) {
        app = application;
        offMode = new OfflineMode(application);
    }

    private static RequestBody createRequestBody(final Object body) throws NetworkException {
        // A JsonElement's toString is already JSON text; OfflineMode.getFileName uses this same
        // choice, so cache keys match what was sent.
        final String serializedBody = body instanceof JsonElement ? body.toString() :
                JsonHelper.serializeObject(body, new GsonBuilder());

        return RequestBody.createRequestBody("application/json", serializedBody);
    }

    private static Map<String, String> createHeaders() {
        // A new map for each request; assigning it replaces whatever headers the parameters held.
        final Map<String, String> headers = new HashMap<>();
        headers.put(APP_VERSION, ApiConfig.getDebugHeader());
        headers.put(DEVICE_TYPE, ANDROID);

        return headers;
    }

    @Override
    public <T> T sendJsonRequest(RequestParameters requestParameters, Class<T> responseClass, MultipartBuilder builder) throws NetworkException, ApiException {
        try {
            // This multipart call sets fields on the caller's parameters and has no offline
            // fallback.
            requestParameters.requestBody = builder.build();
            requestParameters.headers = createHeaders();

            Response response = sendRawRequest(requestParameters);

            String result = response.getBody().string();
            validateResponse(requestParameters, response, result);
            return JsonHelper.parseObject(result, responseClass);
        } catch (IOException e) {
            throw new NetworkException(e);
        }
    }
    List<String> requestForCache = Arrays.asList(
            "informSocPays/rpc",
            "inform_pension/rpc",
            "inform_insurer/rpc",
            "inform_msk2/rpc",
            "inform_socPays/rpc"
    );

    /**
     * Matches a listed fragment anywhere in the path, so "v2/inform_pension/rpc" returns true.
     * Throws NullPointerException if path is null.
     */
    boolean checkForCache(String path) {
        for (String s : requestForCache) {
            if (path.indexOf(s) != -1)
                return true;
        }
        return false;
    }

    @Override
    public <T> T sendJsonRequest(final RequestParameters requestParameters,
                                 final Class<T> responseClass,
                                 final Object body) throws NetworkException, ApiException {
        boolean isCacheMethod = checkForCache(requestParameters.path);

        String result = null;
        try {
            // Locks on the Class object, so calls for the same response class run one at a time,
            // network wait included, while calls for different classes can overlap.
            synchronized (responseClass) {
                // Sets fields on the caller's RequestParameters; the same object then reaches
                // OfflineMode as part of the cache key.
                requestParameters.requestBody = createRequestBody(body);
                requestParameters.headers = createHeaders();

                if (isCacheMethod) {
                    Log.i("TEST", "isCacheMethod:" + isCacheMethod);
                }

                try {
                    Response response = sendRawRequest(requestParameters);
                    result = response.getBody().string();
                    // An ApiException thrown here passes straight out with no cache fallback; only
                    // NetworkException triggers the offline read. The cache write below happens
                    // for any path, not only those in requestForCache.
                    validateResponse(requestParameters, response, result);
                    // Stored after validation, so only good replies are served offline later.
                    offMode.toCache(requestParameters, body, result);
                } catch (NetworkException e) {
                    // Нет сети - берём ответ из кэша
                    Log.i("TEST", "isCacheMethod:" + isCacheMethod);
                    String offline = offMode.fromCache(requestParameters, body);
                    // Rethrown with the original exception as cause when there is no cached copy.
                    if (offline == null)
                        throw new NetworkException(e);
                    result = offline;
                }
                return JsonHelper.parseObject(result, responseClass);
            }
        } catch (IOException e) {
            // result is still null if the failure came before the body was read.
            Log.e("REST", "responseBody:" + result);
            throw new NetworkException(e);
        }
    }

    @Override
    protected void validateResponse(RequestParameters requestParameters, Response response, String result)
            throws ApiException {
        checkError(response, result);
        if (!response.isSuccessful()) {
            ApiException.Builder builder = new ApiException.Builder();
            builder.setRequestParameters(requestParameters);
            builder.setErrorMessage(result);
            throw builder.build();
        }
    }

    /**
     * Runs before the success check, so an error object in the body throws even when the HTTP
     * status is successful. If the code is numeric, "15" becomes a BusinessError with 15 and "0"
     * or "-1" becomes a SystemError. A code that is not numeric makes the parsed ApiError itself
     * the thrown exception. Nothing is thrown if the error or code field is missing.
     */
    private void checkError(Response response, String result) throws ApiException {
        if (response.getCode() == BLOCKING_ERROR_CODE) {
            throw new BlockingApiException();
        }
        final ApiError apiError = JsonHelper.parseObject(result, ApiError.class);
        if (apiError != null && apiError.getError() != null && apiError.getCode() != null) {
            try {
                final int errorCode = Integer.valueOf(apiError.getCode());
                if (errorCode > 0) {
                    throw new BusinessError(apiError.getCode(), apiError.getMessage(), errorCode);
                }
                throw new SystemError(apiError.getCode(), apiError.getMessage(), errorCode);
            } catch (NumberFormatException e) {
                throw apiError;
            }
        }
    }
}
