package com.belmetra.mobile.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Progress shown while a request runs. Callers hand their cancel action to onCancel right after
 * show(); it runs when the user cancels the dialog.
 */
public class ProgressBarDialog extends DialogFragment {

    private DialogInterface cancelAction;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(requireContext()));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (dialog != getDialog()) {
            cancelAction = dialog;
            return;
        }
        super.onCancel(dialog);
        if (cancelAction != null) {
            cancelAction.cancel();
        }
    }
}
