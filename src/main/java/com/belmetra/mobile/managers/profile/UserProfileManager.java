/*
 * Keeps the user's session, PIN, fingerprint settings and several refresh dates in the
 * application's default SharedPreferences, each getter falling back to "", 0 or false when its key
 * was never written. All state lives in the one static preferences object, so the singleton adds
 * no fields of its own and every caller sees the same values. setUserProfile writes the session
 * fields together, turning a lifetime into an absolute expiry that isSessionActive later compares
 * with the clock. clear resets the store while keeping four server and debug settings, which it
 * writes back.
 */
package com.belmetra.mobile.managers.profile;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belmetra.mobile.CheckConfig;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.api.ApiConfig;

import java.util.Date;

public final class UserProfileManager {

    /**
     * Created when the class is first initialised, from the application instance, so
     * PfrCoreApplication.getInstance() must already return a context by then; every method reads
     * and writes this one store.
     */
    private static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PfrCoreApplication.getInstance());

    /**
     * Built lazily by getInstance; it carries no data itself, since every value is kept in
     * preferences.
     */
    private static UserProfileManager INSTANCE = null;

    /**
     * Key names under which values are saved; renaming one leaves values already stored under the
     * old name unreachable.
     */
    private static final String INSTANCE_ID = "INSTANCE_ID";
    private static final String GUID = "GUID";
    private static final String PIN = "PIN";
    private static final String SESSION_ID = "SESSION_ID";
    private static final String EXPIRES_DATE = "EXPIRES_DATA";
    private static final String LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
    private static final String REFRESH_DAY = "REFRESH_DAY";
    private static final String REFRESH_MONTH = "REFRESH_MONTH";
    private static final String REFRESH_YEAR = "REFRESH_YEAR";
    private static final String WORK_TIME_DAY = "WORK_TIME_DAY";
    private static final String WORK_TIME_MONTH = "WORK_TIME_MONTH";
    private static final String WORK_TIME_YEAR = "WORK_TIME_YEAR";
    private static final String WORK_POINTS = "WORK_POINTS";

    private static final String ILS_REFRESH_DAY = "ILS_REFRESH_DAY";
    private static final String ILS_REFRESH_MONTH = "ILS_REFRESH_MONTH";
    private static final String ILS_REFRESH_YEAR = "ILS_REFRESH_YEAR";
    private static final String PEN_REFRESH_DAY = "PEN_REFRESH_DAY";
    private static final String PEN_REFRESH_MONTH = "PEN_REFRESH_MONTH";
    private static final String PEN_REFRESH_YEAR = "PEN_REFRESH_YEAR";
    private static final String MSK_REFRESH_DAY = "MSK_REFRESH_DAY";
    private static final String MSK_REFRESH_MONTH = "MSK_REFRESH_MONTH";
    private static final String MSK_REFRESH_YEAR = "MSK_REFRESH_YEAR";

    private static final String ILS_EXIST = "";
    private static final String MSK_EXIST = "";
    private static final String PEN_EXIST = "";

    private static final String FINGERPRINT_KEY = "FINGERPRINT_KEY";
    private static final String FINGERPRINT_PIN = "FINGERPRINT_PIN";
    private static final String FINGERPRINT_USE_PIN = "FINGERPRINT_USE_PIN";

    private static final String IS_USER_LOGIN = "IS_USER_LOGIN";

    private UserProfileManager() {

    }

    /**
     * Builds the instance on the first call and returns that same object afterwards.
     */
    public static UserProfileManager getInstance() {
        if (INSTANCE == null)
            INSTANCE = new UserProfileManager();
        return INSTANCE;
    }

    public String getInstanceId() {
        return preferences.getString(INSTANCE_ID, "");
    }

    public String getPin() {
        return preferences.getString(PIN, "");
    }

    public void setPin(String pin) {
        getEditor().putString(PIN, pin).apply();
    }

    public String getSessionId() {
        return preferences.getString(SESSION_ID, "");
    }

    public void setSessionId(String sessionId) {
        getEditor().putString(SESSION_ID, sessionId).apply();
    }

    /**
     * Absolute expiry in epoch milliseconds; 0 when no session was stored, which isSessionActive
     * treats as expired.
     */
    public Long getExpiresDate() {
        return preferences.getLong(EXPIRES_DATE, 0L);
    }

    /**
     * Stores the value as given, unlike setUserProfile, which adds the current time; a null
     * argument throws NullPointerException when unboxed for putLong.
     */
    public void setExpiresDate(Long date) {
        getEditor().putLong(EXPIRES_DATE, date).apply();
    }

    public void setGUID(String guid){
        getEditor().putString(GUID, guid).apply();
    }

    public String getGuid(){
        return preferences.getString(GUID, "");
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

    public void setWorkPoints(String workPoints) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(WORK_POINTS, workPoints);
        editor.apply();
    }

    /**
     * The three parts go into one editor and one apply, so they land together; the matching
     * getters return 0 for a part never stored, and the Msk and Pen setters follow the same
     * pattern.
     */
    public void setIlsRefreshDate(int day, int month, int year) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(ILS_REFRESH_DAY, day);
        editor.putInt(ILS_REFRESH_MONTH, month);
        editor.putInt(ILS_REFRESH_YEAR, year);
        editor.apply();
    }

    public void setMskRefreshDate(int day, int month, int year) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(MSK_REFRESH_DAY, day);
        editor.putInt(MSK_REFRESH_MONTH, month);
        editor.putInt(MSK_REFRESH_YEAR, year);
        editor.apply();
    }

    public void setPenRefreshDate(int day, int month, int year) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(PEN_REFRESH_DAY, day);
        editor.putInt(PEN_REFRESH_MONTH, month);
        editor.putInt(PEN_REFRESH_YEAR, year);
        editor.apply();
    }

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

    public void setIlsExist(boolean exist) {
        getEditor().putBoolean(ILS_EXIST, exist).commit();
    }

    public void setMskExist(boolean exist) {
        getEditor().putBoolean(MSK_EXIST, exist).commit();
    }

    public void setPenExist(boolean exist) {
        getEditor().putBoolean(PEN_EXIST, exist).commit();
    }

    /**
     * True when the last recorded update is more than 24 hours old, or when none was recorded,
     * since the default 0 plus one day lies far in the past. Example: stored 1,000,000 and now
     * 90,000,000 gives 87,400,000 < 90,000,000, so true.
     */
    public boolean needToUpdateCall() {
        // 86,400,000 ms is one day and fits in an int before widening to long.
        long timeForCallPropertiesUser = 1000 * 60 * 60 * 24;
        return preferences.getLong(LAST_UPDATE_TIME, 0) + timeForCallPropertiesUser < System.currentTimeMillis();
    }

    /**
     * commit writes synchronously on the calling thread, so the time is on disk before this
     * returns, unlike the apply-based setters.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        getEditor().putLong(LAST_UPDATE_TIME, lastUpdateTime).commit();
    }

    /**
     * These parts are Strings under keys distinct from the int-valued Ils, Msk and Pen dates, so
     * the two kinds never collide; their getters default to "".
     */
    public void setRefreshDate(String dayRf, String monthRf, String yearRf) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(REFRESH_DAY, dayRf);
        editor.putString(REFRESH_MONTH, monthRf);
        editor.putString(REFRESH_YEAR, yearRf);
        editor.apply();

    }

    public void setWorkTime(String dayTime, String monthTime, String yearTime) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(WORK_TIME_DAY, dayTime);
        editor.putString(WORK_TIME_MONTH, monthTime);
        editor.putString(WORK_TIME_YEAR, yearTime);
        editor.apply();
    }

    public String getFingerprintKey() {
        return preferences.getString(FINGERPRINT_KEY, "");
    }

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

    public void saveUserLogin(boolean isUserLogin) {
        getEditor().putBoolean(IS_USER_LOGIN, isUserLogin).apply();
    }

    public boolean isUserLogin() {
        return preferences.getBoolean(IS_USER_LOGIN, false);
    }

    /**
     * True only while the stored expiry is strictly in the future; with no stored session the
     * expiry is the epoch, so the result is false.
     */
    public boolean isSessionActive () {
        Date expireDate = new Date(getExpiresDate());
        Date now = new Date(System.currentTimeMillis());
        return now.before(expireDate);
    }

    /**
     * Wipes every stored value except these four settings, which are read first and written back
     * after clear(). An absent key comes back holding its getter's default.
     */
    public void clear() {
        String host = ApiConfig.getServerUrl();
        boolean checkList = CheckConfig.checkEnable();
        String debugHeader = ApiConfig.getDebugHeader();
        String developerMail = ApiConfig.getDeveloperMail();
        SharedPreferences.Editor editor = getEditor();
        // An editor applies clear before its puts regardless of call order, so the four values
        // written next survive, while session, PIN, fingerprint and login values are removed and
        // their getters fall back to defaults.
        editor.clear();
        editor.putString("host", host);
        editor.putBoolean("CheckConfig", checkList);
        editor.putString("debug_header", debugHeader);
        editor.putString("developer_mail", developerMail);
        editor.apply();
    }

    /**
     * Writes the session fields in one apply; expiresDate is a lifetime in milliseconds rather
     * than an absolute time, and a null value throws NullPointerException when unboxed.
     */
    public void setUserProfile(Long expiresDate, String sessionId, String instanceId, String pin) {
        SharedPreferences.Editor editor = getEditor();
        // Example: expiresDate 3,600,000 saved at time T stores T + 3,600,000, so isSessionActive
        // stays true for the next hour.
        editor.putLong(EXPIRES_DATE, expiresDate + System.currentTimeMillis());
        editor.putString(SESSION_ID, sessionId);
        editor.putString(PIN, pin);
        editor.putString(INSTANCE_ID, instanceId);
        editor.apply();
    }

    /**
     * A fresh editor per call, so each setter's edits form their own batch; apply updates the
     * in-memory values at once and writes to disk in the background.
     */
    private SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }
}
