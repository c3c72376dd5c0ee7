/*
 * Singleton wrapper around the default shared preferences. It stores the user's session (session
 * id, instance id, expiry, PIN), fingerprint settings, a login flag, several string values such as
 * pension size and work points, and separate refresh dates for the ILS, MSK and PEN sections. The
 * preferences are loaded once in a static initializer and shared by every call. Each setter opens
 * its own editor, so separate setters are separate writes. Most setters use apply(), which updates
 * memory at once and writes to disk in the background; the existence flags and the last update
 * time use commit(), which writes synchronously. Getters fall back to an empty string, 0 or false.
 */
package com.belmetra.mobile.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.belmetra.mobile.CoreApplication;

import java.util.Date;

public class UserProfileManager {
    private final static String INSTANCE_ID = "INSTANCE_ID";
    private final static String SESSION_ID = "SESSION_ID";
    private final static String GUID = "GUID";
    private final static String PIN = "PIN";

    /**
     * The general refresh date is kept as three strings, while the per-section refresh dates below
     * are ints.
     */
    private final static String REFRESH_DAY = "REFRESH_DAY";
    private final static String REFRESH_MONTH = "REFRESH_MONTH";
    private final static String REFRESH_YEAR = "REFRESH_YEAR";

    private final static String WORK_POINTS = "WORK_POINTS";

    private final static String WORK_TIME_DAY = "WORK_TIME_DAY";
    private final static String WORK_TIME_MONTH = "WORK_TIME_MONTH";
    private final static String WORK_TIME_YEAR = "WORK_TIME_YEAR";

    private final static String MAT_REST = "MAT_REST";
    private final static String PENSION_SIZE = "PENSION_SIZE";

    /**
     * Holds a millisecond timestamp, under the same key string ProfileManager uses for its expiry.
     */
    private final static String EXPIRES_DATE = "EXPIRES_DATA";

    private final static String LAST_UPDATE_TIME = "LAST_UPDATE_TIME";

    private final static String FINGERPRINT_KEY = "FINGERPRINT_KEY";
    private final static String FINGERPRINT_PIN = "FINGERPRINT_PIN";
    private final static String FINGERPRINT_USE_PIN = "FINGERPRINT_USE_PIN";

    private final static String ILS_REFRESH_DAY = "ILS_REFRESH_DAY";
    private final static String ILS_REFRESH_MONTH = "ILS_REFRESH_MONTH";
    private final static String ILS_REFRESH_YEAR = "ILS_REFRESH_YEAR";

    private final static String MSK_REFRESH_DAY = "MSK_REFRESH_DAY";
    private final static String MSK_REFRESH_MONTH = "MSK_REFRESH_MONTH";
    private final static String MSK_REFRESH_YEAR = "MSK_REFRESH_YEAR";

    private final static String PEN_REFRESH_DAY = "PEN_REFRESH_DAY";
    private final static String PEN_REFRESH_MONTH = "PEN_REFRESH_MONTH";
    private final static String PEN_REFRESH_YEAR = "PEN_REFRESH_YEAR";

    private final static String IS_USER_LOGIN = "IS_USER_LOGIN";

    private final static String ILS_EXIST = "";
    private final static String MSK_EXIST = "";
    private final static String PEN_EXIST = "";

    /**
     * Loaded in the static initializer when the class is first used, so
     * CoreApplication.getInstance() must already return the application then. Every caller shares
     * this one object.
     */
    private static final SharedPreferences preferences;

    static {
        preferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance());
    }

    /**
     * Created lazily by getInstance() and reused. It holds no state of its own, since all data
     * lives in the static preferences.
     */
    private static UserProfileManager INSTANCE = null;

    private UserProfileManager() {
    }

    public static UserProfileManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserProfileManager();
        }

        return INSTANCE;
    }

    @NonNull
    public String getInstanceId() {
        return preferences.getString(INSTANCE_ID, "");
    }

    @NonNull
    public String getPin() {
        return preferences.getString(PIN, "");
    }

    /**
     * Writes the same PIN key that ProfileManager.setSession fills.
     */
    public void setPin(String pin) {
        getEditor().putString(PIN, pin).apply();
    }

    @NonNull
    public String getSessionId() {
        return preferences.getString(SESSION_ID, "");
    }

    public void setSessionId(String sessionId) {
        getEditor().putString(SESSION_ID, sessionId).apply();
    }

    /**
     * Returns 0 when no expiry was stored, which isSessionActive treats as expired.
     */
    public Long getExpiresDate() {
        return preferences.getLong(EXPIRES_DATE, 0);
    }

    /**
     * Stores the value unchanged, as an absolute millisecond timestamp. A null argument throws
     * NullPointerException on unboxing.
     */
    public void setExpiresDate(Long expiresDate) {
        getEditor().putLong(EXPIRES_DATE, expiresDate).apply();
    }

    public void setGUID(String guid) {
        getEditor().putString(GUID, guid).apply();
    }

    public String getGuid() {
        return preferences.getString(GUID, "");
    }

    public void setPensionSize(String pensionSize) {
        getEditor().putString(PENSION_SIZE, pensionSize).apply();
    }

    public void setMatRest(String rest) {
        getEditor().putString(MAT_REST, rest).apply();
    }

    public String getRefreshDay() {
        return preferences.getString(REFRESH_DAY, "");
    }

    public String getRefreshYear() {
        return preferences.getString(REFRESH_YEAR, "");
    }

    public String getRefreshMonth() {
        return preferences.getString(REFRESH_MONTH, "");
    }

    public void setWorkPoints(String points) {
        SharedPreferences.Editor edit = getEditor();
        edit.putString(WORK_POINTS, points);
        edit.apply();
    }

    /**
     * Day, month and year go through one editor, so a single apply() saves all three together. The
     * same pattern holds for the MSK and PEN setters below.
     */
    public void setIlsRefreshDate(int day, int month, int year) {
        SharedPreferences.Editor edit = getEditor();

        edit.putInt(ILS_REFRESH_DAY, day);
        edit.putInt(ILS_REFRESH_MONTH, month);
        edit.putInt(ILS_REFRESH_YEAR, year);

        edit.apply();
    }

    public void setMskRefreshDate(int day, int month, int year) {
        SharedPreferences.Editor edit = getEditor();

        edit.putInt(MSK_REFRESH_DAY, day);
        edit.putInt(MSK_REFRESH_MONTH, month);
        edit.putInt(MSK_REFRESH_YEAR, year);

        edit.apply();
    }

    public void setPenRefreshDate(int day, int month, int year) {
        SharedPreferences.Editor edit = getEditor();

        edit.putInt(PEN_REFRESH_DAY, day);
        edit.putInt(PEN_REFRESH_MONTH, month);
        edit.putInt(PEN_REFRESH_YEAR, year);

        edit.apply();
    }

    /**
     * Each part reads 0 until a refresh date for that section has been saved.
     */
    public int getIlsRefreshDay() {
        return preferences.getInt(ILS_REFRESH_DAY, 0);
    }

    public int getIlsRefreshMonth() {
        return preferences.getInt(ILS_REFRESH_MONTH, 0);
    }

    public int getIlsRefreshYear() {
        return preferences.getInt(ILS_REFRESH_YEAR, 0);
    }

    public int getMskRefreshDay() {
        return preferences.getInt(MSK_REFRESH_DAY, 0);
    }

    public int getMskRefreshMonth() {
        return preferences.getInt(MSK_REFRESH_MONTH, 0);
    }

    public int getMskRefreshYear() {
        return preferences.getInt(MSK_REFRESH_YEAR, 0);
    }

    public int getPenRefreshDay() {
        return preferences.getInt(PEN_REFRESH_DAY, 0);
    }

    public int getPenRefreshMonth() {
        return preferences.getInt(PEN_REFRESH_MONTH, 0);
    }

    public int getPenRefreshYear() {
        return preferences.getInt(PEN_REFRESH_YEAR, 0);
    }

    public boolean getIlsExist() {
        return preferences.getBoolean(ILS_EXIST, false);
    }

    public void setIlsExist(boolean exist) {
        getEditor().putBoolean(ILS_EXIST, exist).commit();
    }

    public boolean getMskExist() {
        return preferences.getBoolean(MSK_EXIST, false);
    }

    public void setMskExist(boolean exist) {
        getEditor().putBoolean(MSK_EXIST, exist).commit();
    }

    public boolean getPenExist() {
        return preferences.getBoolean(PEN_EXIST, false);
    }

    public void setPenExist(boolean exist) {
        getEditor().putBoolean(PEN_EXIST, exist).commit();
    }

    /**
     * True once more than a day has passed since LAST_UPDATE_TIME; a day is 86,400,000 ms, which
     * fits in int arithmetic. With nothing saved the time is 0, so the result is true. If the last
     * update was at 1,000,000 ms, the result stays false through 87,400,000 ms and becomes true
     * from 87,400,001.
     */
    public boolean needToUpdateCall() {
        long lastUpdateTime = preferences.getLong(LAST_UPDATE_TIME, 0);

        long dayInMillis = 24 * 60 * 60 * 1000;

        return lastUpdateTime + dayInMillis < System.currentTimeMillis();
    }

    /**
     * Uses commit(), so the time is on disk before the call returns. Its boolean result is
     * ignored.
     */
    public void setLastUpdateTime(long time) {
        getEditor().putLong(LAST_UPDATE_TIME, time).commit();
    }

    /**
     * Stored as strings, unlike the int parts of the per-section refresh dates.
     */
    public void setRefreshDate(String day, String month, String year) {
        SharedPreferences.Editor edit = getEditor();

        edit.putString(REFRESH_DAY, day);
        edit.putString(REFRESH_MONTH, month);
        edit.putString(REFRESH_YEAR, year);

        edit.apply();
    }

    public void setWorkTime(String day, String month, String year) {
        SharedPreferences.Editor edit = getEditor();

        edit.putString(WORK_TIME_DAY, day);
        edit.putString(WORK_TIME_MONTH, month);
        edit.putString(WORK_TIME_YEAR, year);

        edit.apply();
    }

    @NonNull
    public String getFingerprintKey() {
        return preferences.getString(FINGERPRINT_KEY, "");
    }

    @NonNull

    public String getFingerprintPin() {
        return preferences.getString(FINGERPRINT_PIN, "");

    }

    public boolean getUseFingerprint() {
        return preferences.getBoolean(FINGERPRINT_USE_PIN, false);
    }

    public void saveFingerprintKey(String key) {
        getEditor().putString(FINGERPRINT_KEY, key).apply();
    }

    public void saveFingerprintPin(String pin) {
        getEditor().putString(FINGERPRINT_PIN, pin).apply();
    }

    public void saveUseFingerprint(boolean useFingerprint) {
        getEditor().putBoolean(FINGERPRINT_USE_PIN, useFingerprint).apply();
    }

    public void saveUserLogin(boolean isLogin) {
        getEditor().putBoolean(IS_USER_LOGIN, isLogin).apply();
    }

    public boolean isUserLogin() {
        return preferences.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * Active only while the current time is strictly before the stored expiry. With no expiry
     * saved the date is 0 ms, so this returns false.
     */
    public boolean isSessionActive() {
        Date expiresDate = new Date(getExpiresDate());
        Date nowDate = new Date(System.currentTimeMillis());
        return nowDate.before(expiresDate);
    }

    /**
     * Wipes the preferences but keeps host, CheckConfig, debug_header and developer_mail. Their
     * current values, or the defaults given here when absent, are read first and then written back
     * through the same editor.
     */
    public void clear() {
        String host = preferences.getString("host", "https://api.service.example");
        Boolean CheckConfig = preferences.getBoolean("CheckConfig", false);
        String debug_header = preferences.getString("debug_header", "Debug");
        String developer_mail = preferences.getString("developer_mail", "support@service.example");

        SharedPreferences.Editor edit = getEditor();
        // Editor.clear() takes effect before that editor's puts regardless of call order, so the
        // four values put below survive the wipe.
        edit.clear();

        edit.putString("host", host);
        edit.putBoolean("CheckConfig", CheckConfig);
        edit.putString("debug_header", debug_header);
        edit.putString("developer_mail", developer_mail);

        edit.apply();
    }

    /**
     * Here expiresDate is a duration in milliseconds added to the current time, so 3,600,000
     * stores an expiry one hour from now. A null value throws NullPointerException on unboxing.
     */
    public void setUserProfile(Long expiresDate, String sessionId, String instanceId, String pin) {
        SharedPreferences.Editor edit = getEditor();

        edit.putLong(EXPIRES_DATE, expiresDate + System.currentTimeMillis());
        edit.putString(INSTANCE_ID, instanceId);
        edit.putString(SESSION_ID, sessionId);
        edit.putString(PIN, pin);

        edit.apply();
    }

    /**
     * Unlike setUserProfile, this stores expiresDate unchanged as an absolute timestamp. It
     * replaces only the expiry and session id, leaving instance id and PIN as they were.
     */
    public void updateSession(Long expiresDate, String sessionId) {
        SharedPreferences.Editor edit = getEditor();

        edit.putLong(EXPIRES_DATE, expiresDate);
        edit.putString(SESSION_ID, sessionId);

        edit.apply();
    }

    /**
     * Returns a new editor on each call, so changes are saved only by apply() or commit() on that
     * same editor.
     */
    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }
}
