/*
 * Reports whether fingerprint authentication can be offered. That requires API 23 or later,
 * fingerprint hardware, at least one enrolled fingerprint and a secured lock screen. Each
 * condition is checked in turn, and the first one that fails returns false.
 */
package com.belmetra.mobile.ui.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.belmetra.mobile.Application;

public final class FingerprintChecker {

    private FingerprintChecker() {}

    public static boolean checkFingerprint() {
        // FingerprintManager exists only from API 23 (M), so older devices always get false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyguardManager keyguardManager = (KeyguardManager) Application.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
            FingerprintManager fingerprintManager = (FingerprintManager) Application.getInstance().getSystemService(Context.FINGERPRINT_SERVICE);

            if (fingerprintManager == null) return false;
            if (!fingerprintManager.isHardwareDetected()) return false;
            if (!fingerprintManager.hasEnrolledFingerprints()) return false;
            if (keyguardManager == null) return false;
            // A secure keyguard means a PIN, pattern or password is set.
            if (!keyguardManager.isKeyguardSecure()) return false;

            return true;
        }
        return false;
    }
}
