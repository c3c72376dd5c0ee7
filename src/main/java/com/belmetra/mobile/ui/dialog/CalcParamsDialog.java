/*
 * A one-button message with a fixed title and text. The null cancel text hides MessageDialog's
 * cancel button, so OK only dismisses.
 */
package com.belmetra.mobile.ui.dialog;

import android.content.Context;

import com.belmetra.mobile.R;

/**
 * The calculator parameters could not be loaded.
 */
public class CalcParamsDialog extends MessageDialog {

    public CalcParamsDialog(Context context) {
        super(context, context.getString(R.string.calc_params_dialog_title), context.getString(R.string.calc_params_dialog_text),
                context.getString(R.string.dialog_ok), null);
    }
}
