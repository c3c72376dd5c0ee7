/*
 * Keeps the last calculator parameters both in memory and in the app's default SharedPreferences,
 * stored as JSON. The singleton reads the stored JSON once, when it is created. Saving updates the
 * field and rewrites the preference. Clearing sets the field to null and stores an empty string,
 * which Gson parses back to null the next time the singleton is built.
 */
package com.belmetra.mobile.ui.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.api.json.calculator.CalculatorItem;

public class CalculatorCashManager {

    private static final SharedPreferences preferences;
    private static final String CACHED_CALCULATOR_PARAMS = "CACHED_CALCULATOR_PARAMS";

    static {
        // This runs when the class is first used and needs the application instance to exist
        // already.
        preferences = PreferenceManager.getDefaultSharedPreferences(PfrCoreApplication.getInstance().getApplicationContext());
    }

    /**
     * The instance is created lazily on first getInstance call and lives for the rest of the
     * process.
     */
    private static CalculatorCashManager INSTANCE = null;

    private CalculatorItem calculatorItem;
    private Gson gson;

    public static CalculatorCashManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CalculatorCashManager();
        }
        return INSTANCE;
    }

    private CalculatorCashManager() {
        gson = new GsonBuilder().create();
        // A missing preference defaults to an empty string, which Gson turns into null, so
        // calculatorItem starts null when nothing was saved.
        calculatorItem = gson.fromJson(preferences.getString(CACHED_CALCULATOR_PARAMS, ""), CalculatorItem.class);
    }

    public void saveCalculatorItem(CalculatorItem item) {
        this.calculatorItem = item;
        gson = new GsonBuilder().create();
        String calculatorItemString = gson.toJson(item);
        // apply writes to disk asynchronously; the in-memory field is already updated, so reads on
        // this instance see the new item at once.
        preferences.edit().putString(CACHED_CALCULATOR_PARAMS, calculatorItemString ).apply();
    }

    /**
     * Returns the last saved or loaded item, or null when none is stored or after clear.
     */
    public CalculatorItem getCalculatorItem() {
        if (calculatorItem != null) {
            return calculatorItem;
        }
        return null;
    }

    public void clear() {
        calculatorItem = null;
        preferences.edit().putString(CACHED_CALCULATOR_PARAMS, "" ).apply();
    }
}
