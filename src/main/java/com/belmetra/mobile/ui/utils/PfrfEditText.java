/*
 * Compound input field that inflates a Material TextInputLayout with an inner TextInputEditText
 * and forwards common text, hint, error and listener calls to them. The hint and error message
 * come from the editHint and editError XML attributes. Each text change hides any shown error and
 * notifies an optional OnUserType listener. validate shows the stored error when the field is
 * empty.
 */
package com.belmetra.mobile.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belmetra.mobile.R;

public class PfrfEditText extends LinearLayout {

    private TextInputLayout inputLayout;
    private TextInputEditText inputEditText;
    /**
     * Holds the error text from the editError attribute; showError always uses this value, not one
     * set through setError.
     */
    private String errorString;
    private OnUserType onUserTypeListener;

    public PfrfEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PfrfEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attaching to this layout makes the inflated children part of this view, so findViewById
        // below finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.v_pfrf_edit_text, this, true);
        inputLayout = findViewById(R.id.inputLayout);
        inputEditText = findViewById(R.id.inputEditText);
        // Styled attributes are read with no default style, so the defStyleAttr passed to the
        // constructor has no effect on them.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PfrfEditText, 0, 0);
        try {
            String hintText = a.getString(R.styleable.PfrfEditText_editHint);
            String errorText = a.getString(R.styleable.PfrfEditText_editError);

            if(hintText != null) {
                inputLayout.setHint(hintText);
            }

            // This may be null when the attribute is not set in XML.
            errorString = errorText;

        } finally {
            // The TypedArray is recycled even if reading an attribute throws.
            a.recycle();
        }
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including one made by setText or clear, hides the error and calls
                // the listener.
                inputLayout.setErrorEnabled(false);
                if (onUserTypeListener != null)
                    onUserTypeListener.userType();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The message is set before enabling, so the layout shows errorString whenever isShow is true.
     */
    public void showError(boolean isShow) {
        inputLayout.setError(errorString);
        inputLayout.setErrorEnabled(isShow);
    }

    public TextInputLayout getInputLayout() {
        return inputLayout;
    }

    public TextInputEditText getInputEditText() {
        return inputEditText;
    }

    /**
     * Setting null empties the field and triggers the change watcher like a typed edit.
     */
    public void clear() {
        inputEditText.setText(null);
    }

    public void setHint(String hint) {
        inputLayout.setHint(hint);
    }

    /**
     * Returns the inner field's current text.
     */
    public String getText() {
        return inputEditText.getText().toString();
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

    /**
     * The watcher goes to the inner field and runs alongside the error-clearing watcher added in
     * init.
     */
    public void addTextChangedListener(TextWatcher watcher) {
        inputEditText.addTextChangedListener(watcher);
    }

    public void setErrorEnabled(boolean isEnabled) {
        inputLayout.setErrorEnabled(isEnabled);
    }

    public void setError(String error) {
        inputLayout.setError(error);
    }

    public void setOnUserTypeListener(OnUserType onUserTypeListener) {
        this.onUserTypeListener = onUserTypeListener;
    }

    public void setCustomSelectionActionModeCallback(ActionMode.Callback callback) {
        inputEditText.setCustomSelectionActionModeCallback(callback);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocus) {
        inputEditText.setOnFocusChangeListener(onFocus);
    }

    @Override
    public void setEnabled(boolean enabled) {
        inputLayout.setEnabled(enabled);
    }

    /**
     * Whitespace counts as content, so a field holding only spaces passes.
     */
    public boolean validate() {
        if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
            return true;
        } else {
            showError(true);
            return false;
        }
    }

    public void setTextColor(int color) {
        inputEditText.setTextColor(color);
    }
}
