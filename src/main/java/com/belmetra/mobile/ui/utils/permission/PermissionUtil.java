/*
 * Decides which of four listener callbacks to fire for a runtime permission check. Below API 23
 * (M), or when the permission is already granted, it reports granted. Otherwise it reports
 * "previously denied" if the system wants a rationale shown. If not, it uses a per-permission flag
 * in the private "perm_pref" shared preferences: the first check reports "need permission" and
 * clears the flag, and every later check reports "disabled".
 */
package com.belmetra.mobile.ui.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public final class PermissionUtil {

    public static boolean shouldAskPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Returns true only on API 23+ when the permission is not granted, so older devices never
     * reach the asking branches.
     */
    private static boolean shouldAskPermission(Context context, String permission) {
        if (shouldAskPermission()) {
            int permissionResult = ActivityCompat.checkSelfPermission(context, permission);
            return (permissionResult != PackageManager.PERMISSION_GRANTED);
        }
        return false;
    }

    public static void checkPermission(Context context, String permission, PermissionAskListener listener) {
        if (shouldAskPermission(context, permission)) {
            if (((Activity) context).shouldShowRequestPermissionRationale(permission)) {
                listener.onPermissionPreviouslyDenied();
            } else {
                // The flag defaults to true for a permission that has never been stored. It is
                // cleared before the listener runs, so only one call per permission ever gets
                // onNeedPermission.
                if (PreferencesUtil.isFirstTimeAskingPermission(context, permission)) {
                    PreferencesUtil.firstTimeAskingPermission(context, permission, false);
                    listener.onNeedPermission();
                } else {
                    listener.onPermissionDisabled();
                }
            }
        } else {
            listener.onPermissionGranted();
        }
    }

    public interface PermissionAskListener {
        void onNeedPermission();

        void onPermissionPreviouslyDenied();

        void onPermissionDisabled();

        void onPermissionGranted();
    }

    private static class PreferencesUtil {

        private static final String PREFS_FILE_NAME = "perm_pref";

        static void firstTimeAskingPermission(Context context, String permission, boolean isFirstTime) {
            context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(permission, isFirstTime).apply();
        }

        static boolean isFirstTimeAskingPermission(Context context, String permission) {
            // The key is the permission string itself, so each permission has its own independent
            // flag.
            return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getBoolean(permission, true);
        }

    }

}
