/*
 * Error prompt built on MessageDialog with retry and close labels. A retry press closes the
 * dialog, then calls the callback given at construction.
 */
package com.belmetra.mobile.ui.dialog;

import android.content.Context;

import com.belmetra.mobile.R;

/**
 * A request failed; its retry button calls retry.
 */
public class ZnpErrorDialog extends MessageDialog {

    public interface RetryButtonClick {
        void retry();
    }

    private final RetryButtonClick retryButtonClick;

    public ZnpErrorDialog(Context context, RetryButtonClick retryButtonClick) {
        super(context, context.getString(R.string.znp_error_dialog_title), context.getString(R.string.znp_error_dialog_text),
                context.getString(R.string.znp_error_dialog_retry), context.getString(R.string.dialog_close));
        this.retryButtonClick = retryButtonClick;
    }

    @Override
    protected void onOk() {
        dismiss();
        // The callback is called without a null check, so a caller must always pass one.
        retryButtonClick.retry();
    }
}
