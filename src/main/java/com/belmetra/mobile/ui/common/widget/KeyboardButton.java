package com.belmetra.mobile.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One key of KeyboardView: shows either its text (a digit) or an icon in the middle.
 */
public class KeyboardButton extends AppCompatTextView {

    private Drawable icon;

    public KeyboardButton(Context context) {
        this(context, null);
    }

    public KeyboardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
    }
}
