/*
 * Static access to the app's default SharedPreferences for the server URL, developer mail, debug
 * header and API version, each with a built-in default when no value is stored. init must run
 * first; otherwise preferences is null and every getter or setter throws NullPointerException.
 * Setters use apply(), so the new value can be read at once and is written to disk asynchronously.
 */
package com.belmetra.mobile.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class ApiConfig {

    private static final String DEBUG_HEADER = "debug_header";

    private static final String DEVELOPER_MAIL = "developer_mail";

    private static final String HOST = "host";

    private static final String API_VERSION = "api_version";

    private static SharedPreferences preferences;

    private ApiConfig() {
    }

    public static String getServerUrl() {
        // The URL read here is used by PensionFundApi.getUrl, which throws IllegalStateException
        // if it is empty.
        return preferences.getString(HOST, "https://api.pension.example");
    }

    public static void setServerUrl(String url) {
        getEditor().putString(HOST, url).apply();
    }

    public static String getDeveloperMail() {
        return preferences.getString(DEVELOPER_MAIL, "support@pension.example");
    }

    public static void setDeveloperMail(String developerMail) {
        getEditor().putString(DEVELOPER_MAIL, developerMail).apply();
    }

    private static SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    /**
     * Инициализация конфигуратора настроек апи.
     */
    public static void init(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getDebugHeader() {
        // PensionFundJsonApi.createHeaders sends this value as the AppVersion header on every JSON
        // request.
        return preferences.getString(DEBUG_HEADER, "1.1.9_516");
    }

    public static void setDebugHeader(final String value) {
        getEditor().putString(DEBUG_HEADER, value).apply();
    }

    public static String getApiVersion() {
        // Whether or not the key exists, "1.1" is returned when no value is stored.
        if (preferences.contains(API_VERSION))
            return preferences.getString(API_VERSION, "1.1");
        else
            return "1.1";
    }

    public static void setApiVersion(final String value) {
        getEditor().putString(API_VERSION, value).apply();
    }
}
