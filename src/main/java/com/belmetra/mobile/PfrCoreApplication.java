/*
 * Application subclass that holds app-wide state: a static self reference set in the constructor,
 * filter flags and date bounds with their starting values, and a static record of the most recent
 * activity lifecycle event. onCreate initialises ApiConfig and registers this object for activity
 * callbacks, which keep stateOfLifeCycle current. onTrimMemory then sets wasInBackground when the
 * last event was a stop. The static helpers for device id, version and device type all go through
 * getInstance(), so they work only after the application object has been constructed.
 */
package com.belmetra.mobile;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;

import com.belmetra.mobile.managers.profile.UserProfileManager;
import android.util.Log;

import com.belmetra.mobile.api.ApiConfig;

import java.util.Date;

public class PfrCoreApplication extends android.app.Application
        implements android.app.Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Set in the constructor, before onCreate runs, so getInstance() is non-null from then on.
     */
    private static PfrCoreApplication instance;
    public static boolean enterUser;
    /**
     * One value for all activities: it holds the last callback to run, from any activity.
     */
    public static String stateOfLifeCycle = "";
    public static boolean wasInBackground = false;
    public static boolean showDistance = true;
    public boolean registerFilter;
    public boolean inProgressFilter;
    public boolean successFilter;
    public boolean errorFilter;
    public boolean historyReloaded;
    public String dateBefore;
    public String dateAfter;

    public boolean showCaptcha;

    /**
     * Every filter flag starts true and both dates start empty. enterUser is static, so each new
     * application object resets it to false.
     */
    public PfrCoreApplication() {
        instance = this;
        enterUser = false;
        registerFilter = true;
        inProgressFilter = true;
        successFilter = true;
        errorFilter = true;
        historyReloaded = false;
        dateBefore = "";
        dateAfter = "";
        showCaptcha = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiConfig.init(this);
        // This registration is what makes the lifecycle callbacks below run.
        registerActivityLifecycleCallbacks(this);
    }

    public static PfrCoreApplication getInstance() {
        return instance;
    }

    /**
     * Only logs the current time and the session's expiry date when a session is active, and
     * changes nothing. getExpiresDate() is unboxed with longValue(), so it must be non-null while
     * the session is active.
     */
    public void handleExpiresToken() {
        if (UserProfileManager.getInstance().isSessionActive()) {
            Log.d("HandleTag", "HandleExpiresToken");
            Date date = new Date();
            Date now = new Date(System.currentTimeMillis());
            Date expiresAt = new Date(UserProfileManager.getInstance().getExpiresDate().longValue());
            Log.d("TAG", "date = " + date);
            Log.d("TAG", "time = " + System.currentTimeMillis());
            Log.d("TAG", "expires " + UserProfileManager.getInstance().getExpiresDate());
            Log.d("TAG", "time1 = " + now.toString());
            Log.d("TAG", "time2 =  " + expiresAt.toString());
        } else {
            Log.d("HandleTag", "NotHandleExpiresToken");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A newly created activity clears the background flag.
        wasInBackground = false;
        stateOfLifeCycle = "Create";
    }

    @Override
    public void onActivityStarted(Activity activity) {
        stateOfLifeCycle = "Start";
    }

    @Override
    public void onActivityResumed(Activity activity) {
        stateOfLifeCycle = "Resume";
    }

    @Override
    public void onActivityPaused(Activity activity) {
        stateOfLifeCycle = "Pause";
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stateOfLifeCycle = "Stop";
        Log.d("TAG", "WasInBackground = " + wasInBackground);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        wasInBackground = false;
        stateOfLifeCycle = "Destroy";
    }

    @Override
    public void onTrimMemory(int level) {
        // Only a trim that arrives while the last event was a stop marks the app as having been in
        // the background. Creating or destroying an activity clears the flag again.
        if (stateOfLifeCycle.equals("Stop"))
            wasInBackground = true;
        super.onTrimMemory(level);
    }

    public static String getDeviceId_2() {
        return Settings.Secure.getString(getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        // -1 here, and the empty string in getVersionName, mark package info that could not be
        // read.
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo != null ? packageInfo.versionName : "";
    }


    public static String getDeviceType() {
        int screenLayout = getInstance().getResources().getConfiguration().screenLayout;
        // The mask keeps only the screen size bits. LARGE and XLARGE are at or above LARGE and
        // count as tablets; SMALL and NORMAL count as smartphones.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "Android tablet" : "Android smartphone";
    }

    /**
     * Any lookup failure is swallowed and null is returned, which the version getters turn into
     * their default values.
     */
    @Nullable
    private static PackageInfo getPackageInfo() {
        try {
            return getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0);
        } catch (Exception e) {
            // Nothing
        }

        return null;
    }
}
