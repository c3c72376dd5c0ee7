/*
 * Shows a title-less dialog for when location is off, with two actions: cancel closes it and runs
 * the caller's callback, and settings closes it and opens the system location settings screen
 * through the owning activity.
 */
package com.belmetra.mobile.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belmetra.mobile.R;

public class NoGpsDialog extends Dialog {
    private CancelClick cancelClick;
    private TextView cancel;
    private TextView settings;

    public interface CancelClick {
        void cancelClick();
    }

    /**
     * The callback must be non-null, because the cancel button calls it without a check.
     */
    public NoGpsDialog(Context context, CancelClick cancelClick) {
        super(context);

        // The owner is set only when the context is an Activity. The settings button starts the
        // settings screen through getOwnerActivity(), so it depends on this.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        this.cancelClick = cancelClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.d_no_gps);

        cancel = findViewById(R.id.cancel);
        settings = findViewById(R.id.settings);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the callback runs after the dialog is gone.
                dismiss();
                cancelClick.cancelClick();
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                getOwnerActivity().startActivity(callGPSSettingIntent);
            }
        });
    }
}
