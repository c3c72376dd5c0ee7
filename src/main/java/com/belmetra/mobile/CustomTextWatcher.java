/*
 * Clears a TextInputLayout's error as soon as the user edits its field. Only onTextChanged acts;
 * the other two callbacks do nothing.
 */
package com.belmetra.mobile;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error of its input layout as soon as the text changes.
 */
public class CustomTextWatcher implements TextWatcher {

    private final TextInputLayout inputLayout;

    public CustomTextWatcher(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both calls run on every change, even when no error is showing.
        inputLayout.setError(null);
        inputLayout.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
