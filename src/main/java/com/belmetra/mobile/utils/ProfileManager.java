/*
 * Lazily created singleton that keeps a login session (expiry, token, user id and PIN) in the
 * app's default shared preferences. This is the same store UserProfileManager uses, and its
 * EXPIRES_DATA and PIN key strings are the ones that class uses too. Getters return an empty
 * string when a value was never stored.
 */
package com.belmetra.mobile.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.belmetra.mobile.CoreApplication;

public class ProfileManager {
    private final static String TOKEN = "TOKEN";
    private final static String USER_ID = "USER_ID";
    private final static String PIN = "PIN";
    private final static String EXPIRES_DATE = "EXPIRES_DATA";

    /**
     * Created on the first getInstance() call and then reused. Preferences are fetched once, in
     * the constructor, so the application instance must exist by then.
     */
    private static ProfileManager INSTANCE = null;
    private final SharedPreferences preferences;

    private ProfileManager() {
        preferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance());
    }

    public static ProfileManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProfileManager();
        }
        return INSTANCE;
    }

    @NonNull
    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    @NonNull
    public String getPin() {
        return preferences.getString(PIN, "");
    }

    @NonNull
    public String getToken() {
        return preferences.getString(TOKEN, "");
    }

    private Long getExpiresDate() {
        return preferences.getLong(EXPIRES_DATE, 0);
    }

    /**
     * Removes every key in the default preferences, including the host and config entries that
     * UserProfileManager.clear() keeps.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }

    public void setSession(Long expiresDate, String token, String userId, String pin) {
        SharedPreferences.Editor edit = preferences.edit();
        // The expiry arrives in seconds and is stored in milliseconds, so 3600 becomes 3,600,000.
        // A null expiresDate throws NullPointerException on unboxing.
        edit.putLong(EXPIRES_DATE, expiresDate * 1000);
        edit.putString(TOKEN, token);
        edit.putString(PIN, pin);
        edit.putString(USER_ID, userId);
        edit.apply();
    }

    public void updateSession(Long expiresDate, String token) {
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong(EXPIRES_DATE, expiresDate * 1000);
        edit.putString(TOKEN, token);
        edit.apply();
    }
}
