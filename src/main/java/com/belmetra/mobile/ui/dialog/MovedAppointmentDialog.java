/*
 * Shows a notice with a talon number, a visit date and a visit time, each formatted into its own
 * string resource, plus a single button. The three values are fixed at construction and are only
 * read when onCreate builds the view. Pressing the button notifies the optional ButtonClick
 * listener and then dismisses the dialog.
 */
package com.belmetra.mobile.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belmetra.mobile.R;

public class MovedAppointmentDialog extends Dialog {

    /**
     * Set once in the constructor and used only to fill the labels in onCreate.
     */
    private final String sTalonNumber;
    private final String sVisitDate;
    private final String sVisitTime;

    /**
     * Optional; when it is null, the button only closes the dialog.
     */
    private ButtonClick listener;

    public MovedAppointmentDialog(@NonNull Context context, ButtonClick listener,
                                  String sTalonNumber, String sVisitDate, String sVisitTime) {
        super(context);
        this.listener = listener;
        this.sTalonNumber = sTalonNumber;
        this.sVisitTime = sVisitTime;
        this.sVisitDate = sVisitDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_moved_record);

        TextView btnGo = findViewById(R.id.button);
        TextView sTalonNumberView = findViewById(R.id.talonNumber);
        TextView sVisitDateView = findViewById(R.id.visitDate);
        TextView sVisitTimeView = findViewById(R.id.visitTime);

        sTalonNumberView.setText(getContext().getString(R.string.d_moved_talon_number, sTalonNumber));
        sVisitDateView.setText(getContext().getString(R.string.d_moved_visit_date, sVisitDate));
        sVisitTimeView.setText(getContext().getString(R.string.d_moved_visit_time, sVisitTime));

        // The listener runs before dismiss, so its code runs while the dialog is still showing.
        btnGo.setOnClickListener(v -> {
            if (listener != null) {
                listener.click();
            }
            dismiss();
        });
    }


    /**
     * Fired once for each button press, just before the dialog closes.
     */
    public interface ButtonClick {
        void click();
    }


}
