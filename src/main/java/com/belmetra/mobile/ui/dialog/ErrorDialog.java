package com.belmetra.mobile.ui.dialog;

import android.content.Context;

import com.belmetra.mobile.R;

/**
 * An error with a title and a text; null gives the default one.
 */
public class ErrorDialog extends MessageDialog {

    public ErrorDialog(Context context, String title, String text) {
        super(context, title != null ? title : context.getString(R.string.error_dialog_default_title),
                text != null ? text : context.getString(R.string.error_dialog_default_text),
                context.getString(R.string.dialog_ok), null);
    }
}
