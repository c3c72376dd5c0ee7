/*
 * Keeps a list of appeal records in memory and mirrors it to default shared preferences as one
 * JSON string. The singleton loads the stored JSON once, when it is first created. Every change
 * through add, delete, update or clear rewrites the whole list back under the same key. Records
 * are matched by ticket number.
 */
package com.belmetra.mobile;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belmetra.mobile.api.json.cancelrecord.SnilsInfoElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CacheAppealManager {
    private static final String CACHED_APPEAL = "CACHED_APPEAL";
    /**
     * Built when the class is first loaded, so the core application instance must already exist by
     * then.
     */
    private static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PfrCoreApplication.getInstance().getApplicationContext());
    private static CacheAppealManager INSTANCE = null;
    private Gson gson;
    private List<SnilsInfoElement> appealsList;

    private CacheAppealManager() {
        appealsList = new ArrayList<>();
        this.gson = new GsonBuilder().create();
        // When nothing usable is stored, Gson yields null and the list stays empty.
        final SnilsInfoElement[] snilsList = this.gson.fromJson(this.getStoredAppeals(), SnilsInfoElement[].class);
        if(snilsList != null) {
            appealsList.clear();
            appealsList.addAll(Arrays.asList(snilsList));
        }
    }

    public static CacheAppealManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CacheAppealManager();
        }
        return INSTANCE;
    }

    private String getStoredAppeals() {
        return preferences.getString(CACHED_APPEAL, "");
    }

    public List<SnilsInfoElement> getAppealsList() {
        // Returns the live list, so changes made through it skip the save step.
        return appealsList;
    }
    public void addAppeals(SnilsInfoElement snils) {
        appealsList.add(snils);
        saveAppealsList();
    }
    public void deleteAppeals(SnilsInfoElement snils) {
        if(snils!= null && appealsList != null) {
            // Walks backwards so that removing index i does not shift the entries still to be
            // checked; every entry with the same ticket number is removed.
            for (int i = appealsList.size() - 1; i >= 0; i--) {
                if (appealsList.get(i) != null && snils.getTicketNumber().equals(appealsList.get(i).getTicketNumber())) {
                    appealsList.remove(i);
                }
            }
            saveAppealsList();
        }
    }

    public void updateAppeals(SnilsInfoElement oldSnils, SnilsInfoElement newSnils) {
        // Replaces every entry whose ticket number matches, not just the first.
        for (int i=0; i< appealsList.size(); i++) {
            if (oldSnils.getTicketNumber().equals(appealsList.get(i).getTicketNumber())) {
                appealsList.set(i, newSnils);
            }
        }
        saveAppealsList();
    }
    public void clear() {
        appealsList.clear();
        saveAppealsList();
    }

    private void saveAppealsList() {
        this.gson = new GsonBuilder().create();
        String cachedAppealsString = this.gson.toJson(appealsList);
        preferences.edit().putString(CACHED_APPEAL, cachedAppealsString).apply();
    }
}
