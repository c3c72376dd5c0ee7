/*
 * Confirmation prompt built on MessageDialog with send and cancel labels; the send press closes it
 * and then calls onNextClick on the callback given at construction.
 */
package com.belmetra.mobile.ui.dialog;

import android.content.Context;

import com.belmetra.mobile.R;

/**
 * Confirmation before a request is sent; its send button calls onNextClick.
 */
public class ZnpWorkDialog extends MessageDialog {

    public interface ButtonClick {
        void onNextClick();
    }

    private final ButtonClick buttonClick;

    public ZnpWorkDialog(Context context, ButtonClick buttonClick) {
        super(context, context.getString(R.string.znp_work_dialog_title), context.getString(R.string.znp_work_dialog_text),
                context.getString(R.string.znp_work_dialog_send), context.getString(R.string.dialog_cancel));
        this.buttonClick = buttonClick;
    }

    @Override
    protected void onOk() {
        dismiss();
        // Called without a null check, so the callback passed in must not be null.
        buttonClick.onNextClick();
    }
}
