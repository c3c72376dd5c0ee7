/*
 * Argument checks that throw IllegalArgumentException carrying the caller's message.
 */
package com.belmetra.mobile.utils;

import android.text.TextUtils;

public final class Assert {

    private Assert() {
    }

    /**
     * Fails both for null and for zero-length text, per TextUtils.isEmpty.
     */
    public static void assertNotEmpty(String message, CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void assertNotNull(String message, Object object) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
