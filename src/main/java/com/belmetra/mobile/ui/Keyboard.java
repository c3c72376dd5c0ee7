/*
 * Static helper with a private constructor. Hiding works through the view's window token, so the
 * view must be attached to the window the keyboard was shown for.
 */
package com.belmetra.mobile.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard shown for a view's window.
 */
public final class Keyboard {

    private Keyboard() {
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method service is missing, the keyboard is left as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
