package com.belmetra.mobile.api.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.belmetra.mobile.api.ApiException;
import com.belmetra.mobile.api.NetworkException;

/**
 * Helper class for JSON marshalling and unmarshalling
 *
 */
public final class JsonHelper {
    private JsonHelper() {
    }

    /**
     * Deserialize string to object
     *
     * @param json        String which need to deserialize [input parameter]
     * @param objectClass Target object class
     * @return Deserialized object of passed class
     * @throws ApiException if unable to deserialize object
     */
    public static <T> T parseObject(String json, Class<T> objectClass) throws ApiException {
        try {
            // A new default Gson is built on every call. Gson returns null for null input, so
            // callers must handle a null result as well as ApiException.
            return createGsonForParsing().fromJson(json, objectClass);
        } catch (JsonSyntaxException e) {
            // Only malformed JSON becomes an ApiException here. Other Gson exceptions propagate
            // unchanged.
            throw new ApiException(e);
        }
    }

    /**
     * Creates Gson object for use in parsing json string.
     *
     * @return Gson created object
     */
    private static Gson createGsonForParsing() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    /**
     * Creates Gson object for use in serializing objects to JSON string,
     * using a default builder if none is given
     *
     * @return Gson created object
     */
    private static Gson createGsonForSerialization(GsonBuilder gsonBuilder) {
        // A null builder falls back to default Gson settings, so serializeObject(object, null) is
        // allowed.
        if (gsonBuilder == null) {
            gsonBuilder = new GsonBuilder();
        }
        return gsonBuilder.create();
    }
    /** Serialize object to String, using given gson builder
     *
     * @param object Given object [input parameter]
     * @param gsonBuilder Gson builder
     * @return String
     * @throws NetworkException if unable to write json string
     */
    public static String serializeObject(Object object, GsonBuilder gsonBuilder) throws NetworkException {
        try {
            // Gson writes private fields by reflection, which is how request subclasses emit their
            // method and params keys without getters.
            return createGsonForSerialization(gsonBuilder).toJson(object);
        } catch (JsonIOException e) {
            // Write failures surface as NetworkException, not ApiException, so sending and parsing
            // throw different types.
            throw new NetworkException("Unable to serialize object to json string", e);
        }
    }
}
