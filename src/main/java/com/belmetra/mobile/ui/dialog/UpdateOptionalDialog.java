/*
 * Optional-update prompt built on MessageDialog with update and later buttons. Only the update
 * press is handled here: the dialog closes first, then the store page opens through UpdateDialog.
 */
package com.belmetra.mobile.ui.dialog;

import android.content.Context;

import com.belmetra.mobile.R;

/**
 * A newer version exists; updating is offered, not required.
 */
public class UpdateOptionalDialog extends MessageDialog {

    public UpdateOptionalDialog(Context context) {
        super(context, context.getString(R.string.update_optional_dialog_title), context.getString(R.string.update_optional_dialog_text),
                context.getString(R.string.update_dialog_update), context.getString(R.string.update_dialog_later));
    }

    @Override
    protected void onOk() {
        dismiss();
        UpdateDialog.openStorePage(getContext());
    }
}
