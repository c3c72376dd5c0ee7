/*
 * Confirms a completed registration by showing the talon number, the date and, when one is given,
 * the time, each formatted into its own string resource. All values are set in the constructor and
 * written to the views in onCreate. A caller can switch the heading with changeTitle after the
 * dialog has been created. The done button closes the dialog and finishes the activity behind it.
 */
package com.belmetra.mobile.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belmetra.mobile.R;

/**
 * Сообщение с действиями, отображаемое при успешной регистрации на ЗНП
 */

public final class ZnpSuccessDialog extends Dialog {

    /**
     * talonId and dateString are always shown; timeString is optional.
     */
    private String talonId;
    private String dateString;
    private String timeString;

    /**
     * Kept as a field, unlike the other views, so changeTitle can replace its text later.
     */
    private TextView title;

    public ZnpSuccessDialog(@NonNull Context context, String talonId, String dateString, String timeString) {
        super(context);
        this.talonId = talonId;
        this.dateString = dateString;
        this.timeString = timeString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.znp_dialog_success);

        TextView talonNumber = findViewById(R.id.talonNumber);
        TextView date = findViewById(R.id.date);
        TextView done = findViewById(R.id.done);
        title = findViewById(R.id.title);
        TextView time = findViewById(R.id.time);

        talonNumber.setText(getContext().getString(R.string.znp_success_dialog_talon_number, talonId));
        date.setText(getContext().getString(R.string.znp_success_dialog_date, dateString));

        // A null time hides the time row completely instead of leaving an empty label.
        if (timeString != null) {
            time.setText(getContext().getString(R.string.znp_success_dialog_time, timeString));
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }

        // Done closes the dialog and finishes the host. The dialog's context wraps the one passed
        // in, which must be an Activity, or the cast throws ClassCastException.
        done.setOnClickListener(v -> {
            dismiss();
            ((Activity) ((ContextWrapper) getContext()).getBaseContext()).finish();
        });
    }

    /**
     * Call only after onCreate has run, because title is assigned there; before that it is null
     * and this call throws NullPointerException.
     */
    public void changeTitle() {
        title.setText(getContext().getString(R.string.znp_success_dialog_appoint_finish));
    }

}
