package com.belmetra.mobile.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belmetra.mobile.R;

/**
 * Mandatory update: the server blocks this version. Cancelling it means leaving (callers' cancel
 * listener); the update button opens the app's store page.
 */
public class UpdateDialog extends MessageDialog {

    public UpdateDialog(Context context) {
        super(context, context.getString(R.string.update_dialog_title), context.getString(R.string.update_dialog_text),
                context.getString(R.string.update_dialog_update), context.getString(R.string.dialog_cancel));
    }

    @Override
    protected void onOk() {
        openStorePage(getContext());
    }

    static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
