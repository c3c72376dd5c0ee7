/*
 * A fixed row that only inflates the "add new file" layout; it has no state or listener of its
 * own, so its owner attaches click handling to the whole view.
 */
package com.belmetra.mobile.ui.appeals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.belmetra.mobile.R;

public final class AppealsAttachNewFileView
        extends RelativeLayout {

    public AppealsAttachNewFileView(Context context) {
        super(context);
        init();
    }

    public AppealsAttachNewFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppealsAttachNewFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_appeals_attach_new_file, this, true);
    }

}
