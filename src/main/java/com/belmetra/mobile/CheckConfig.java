/*
 * Stores one boolean flag in default shared preferences; it reads as true until setEnable stores a
 * value.
 */
package com.belmetra.mobile;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CheckConfig {
    private static final String CHECK = "CheckConfig";
    /**
     * Built at class load, so the core application instance must exist before the first call.
     */
    private static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PfrCoreApplication.getInstance());

    private CheckConfig() {
    }

    public static void setEnable(boolean enable) {
        CheckConfig.getEditor().putBoolean(CHECK, enable).apply();
    }

    private static SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    public static boolean checkEnable() {
        return preferences.getBoolean(CHECK, true);
    }
}
