/*
 * A compound input field that inflates a layout holding a Material text input and an info icon,
 * configures hint, length limit, leading drawable, info text and error text from XML attributes,
 * and shows the info text in a popup under the icon. Any text change clears the error, notifies
 * the optional typing listener and closes the popup, and gaining focus also closes it. The icon
 * toggles the popup, and every show builds a fresh PopupWindow from the current info text.
 * validate reports empty input with the stored error string.
 */
package com.belmetra.mobile.ui.calculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.utils.OnUserType;
import com.belmetra.mobile.ui.utils.TextWatcherAdapter;

public class InfoEditText extends LinearLayout {
    private TextInputLayout inputLayout;
    private TextInputEditText inputEditText;
    private ImageView imageView;

    private int informationTextColor = -1;
    private String informationText;
    private float informationTextSize;
    private String errorString;

    private OnUserType onUserTypeListener;

    /**
     * Null until the icon is first tapped; afterwards it holds the most recently built popup,
     * which the toggle and dismissInformation check.
     */
    private PopupWindow mPopupWindow;

    public InfoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public InfoEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.v_info_edit_text, this, true);
        inputLayout = findViewById(R.id.inputLayout);
        inputEditText = findViewById(R.id.inputEditText);
        imageView = findViewById(R.id.image);

        // TextWatcher also fires for programmatic changes, so setText and clear likewise clear the
        // error, call the listener and close the popup.
        inputEditText.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                inputLayout.setErrorEnabled(false);
                if (onUserTypeListener != null) {
                    onUserTypeListener.userType();
                }
                dismissInformation();
            }
        });
        inputEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                dismissInformation();
            }
        });

        // With no popup yet, or a hidden one, a tap builds and shows a new popup; a tap while it
        // is showing only dismisses it.
        imageView.setOnClickListener(v -> {
            if (mPopupWindow != null) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    showPopupWindow();
                }
            } else {
                showPopupWindow();
            }
        });

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.InfoEditText, 0, 0);

        try {
            String hint = a.getString(R.styleable.InfoEditText_hint);
            int maxLength = a.getInt(R.styleable.InfoEditText_maxLength, 50);
            Drawable drawable = a.getDrawable(R.styleable.InfoEditText_informationIcon);
            String informationText = a.getString(R.styleable.InfoEditText_informationText);
            float informationTextSize = a.getFloat(R.styleable.InfoEditText_informationTextSize, 0.8f);
            String errorString = a.getString(R.styleable.InfoEditText_error);
            int informationTextColor = this.informationTextColor;

            if (hint != null) {
                inputLayout.setHint(hint);
            }
            // Both branches install a single LengthFilter, replacing any filters set in the
            // layout; maxLength="10" limits input to 10 characters, and an absent attribute yields
            // the default 50.
            if (maxLength != 50) {
                inputEditText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(maxLength)});
            } else {
                inputEditText.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(50)});
            }
            if (drawable != null) {
                inputEditText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            this.informationTextColor = informationTextColor;
            this.informationText = informationText;
            this.informationTextSize = informationTextSize;
            this.errorString = errorString;

        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    public void dismissInformation() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The text is set before the enabled flag, so showError(true) displays the current errorString
     * and showError(false) hides it; the text is null if neither the error attribute nor
     * setErrorString supplied one.
     */
    public void showError(boolean e) {
        inputLayout.setError(errorString);
        inputLayout.setErrorEnabled(e);
    }

    public TextInputLayout getInputLayout() {
        return inputLayout;
    }

    public TextInputEditText getInputEditText() {
        return inputEditText;
    }

    public String getText() {
        return inputEditText.getText().toString();
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

    public void addTextChangeListener(TextWatcher textWatcher) {
        inputEditText.addTextChangedListener(textWatcher);
    }

    public void setOnUserTypeListener(OnUserType onUserTypeListener) {
        this.onUserTypeListener = onUserTypeListener;
    }

    public void clear() {
        // Passing null empties the field and, through the watcher, turns the error off.
        inputEditText.setText(null);
    }

    /**
     * Only emptiness is checked, so a single space passes; a failing check turns the error on, and
     * the next keystroke turns it off again.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(inputEditText.getText().toString())) {
            showError(true);
            return false;
        }
        return true;
    }

    /**
     * The popup copies this text when it is built, so a popup already showing keeps the old text
     * until it is closed and reopened.
     */
    public void setInformationText(String informationText) {
        this.informationText = informationText;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    private void showPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.v_info_popup, null);

        TextView textView = popupView.findViewById(R.id.textView);
        textView.setText(informationText);

        // Full width and content height; this popup replaces the reference to any earlier one.
        mPopupWindow = new PopupWindow(
                popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Outside touches dismiss the popup, while staying non-focusable keeps the keyboard and
        // input focus with the edit text.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(false);
        // A non-null background is set alongside the outside-touch behaviour, and being
        // transparent it leaves the inflated popup layout as the only visible content.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch on the icon is left to its click listener, which closes the popup.
        mPopupWindow.setTouchInterceptor((view, event) ->
                event.getAction() == MotionEvent.ACTION_OUTSIDE
                        && isOverImageView(event.getRawX(), event.getRawY()));
        // Anchored below the icon, so it drops down from the icon's bottom edge.
        mPopupWindow.showAsDropDown(imageView);
    }

    /**
     * Compares raw screen coordinates with the icon's on-screen bounds, left and top inclusive,
     * right and bottom exclusive: for an icon at (100, 200) sized 48 by 48, (147, 247) is inside
     * and (148, 247) is outside.
     */
    private boolean isOverImageView(float rawX, float rawY) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        return rawX >= location[0] && rawX < location[0] + imageView.getWidth()
                && rawY >= location[1] && rawY < location[1] + imageView.getHeight();
    }
}
