/*
 * Shows a notice with a talon number and a visit date, each formatted into its own string
 * resource, plus a single button. The values come from the constructor and are placed into the
 * labels when onCreate runs. Pressing the button calls the optional ButtonClick listener and then
 * dismisses the dialog.
 */
package com.belmetra.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belmetra.mobile.R;

public final class MovedDocumentsDialog extends Dialog {

    /**
     * Fixed at construction and read only when onCreate fills the labels.
     */
    private final String sTalonNumber;
    private final String sVisitDate;

    /**
     * May be null; in that case the button just dismisses the dialog.
     */
    private ButtonClick listener;

    public MovedDocumentsDialog(@NonNull Context context, ButtonClick listener, String sTalonNumber, String sVisitDate) {
        super(context);
        this.listener = listener;
        this.sTalonNumber = sTalonNumber;
        this.sVisitDate = sVisitDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_moved_documents);

        TextView btnGo = findViewById(R.id.button);
        TextView sTalonNumberView = findViewById(R.id.talonNumber);
        TextView sVisitDateView = findViewById(R.id.visitDate);
        sTalonNumberView.setText(getContext().getString(R.string.d_moved_talon_number, sTalonNumber));
        sVisitDateView.setText(getContext().getString(R.string.d_moved_visit_date, sVisitDate));

        // The listener is called before dismiss, while the dialog is still on screen.
        btnGo.setOnClickListener(v -> {
            if (listener != null) {
                listener.click();
            }
            dismiss();
        });
    }


    /**
     * Callback for the single button, fired before the dialog closes.
     */
    public interface ButtonClick {

        void click();

    }
}
