/*
 * Read-only labelled field with a title line and a text line, inflated from its own layout.
 * Initial values can come from the pfrfTitle and pfrfText XML attributes. Setters accept either a
 * string or a string resource id.
 */
package com.belmetra.mobile.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetra.mobile.R;

public class PfrfInformationElement extends LinearLayout {

    private TextView titleTextView;
    private TextView textTextView;

    /**
     * Only the two-argument constructor exists, which is the one the layout inflater uses.
     */
    public PfrfInformationElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.v_pfrf_information_element, this, true);
        titleTextView = findViewById(R.id.title);
        textTextView = findViewById(R.id.text);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PfrfInformationElement, 0, 0);
        try {
            String title = a.getString(R.styleable.PfrfInformationElement_pfrfTitle);
            String text = a.getString(R.styleable.PfrfInformationElement_pfrfText);

            // Without the attribute, the title keeps whatever the inflated layout gives it.
            if(title != null) {
                titleTextView.setText(title);
            }

            if(text != null) {
                textTextView.setText(text);
            }

        } finally {
            // The TypedArray is released even if reading fails.
            a.recycle();
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setText(String text) {
        textTextView.setText(text);
    }

    public void setTextColor(int color) {
        textTextView.setTextColor(color);
    }

    public void setTitle(int resId) {
        // The resource id is resolved to its string here, so an unknown id throws
        // Resources.NotFoundException.
        titleTextView.setText(getResources().getString(resId));
    }

    public void setText(int resId) {
        textTextView.setText(getResources().getString(resId));
    }

    /**
     * Returns the current text line only, not the title.
     */
    public String getText () {
        return textTextView.getText().toString();
    }
}
