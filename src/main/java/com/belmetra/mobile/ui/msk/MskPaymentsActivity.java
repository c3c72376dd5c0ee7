/*
 * Shows the payment list for a single Rasp passed by its caller through startMe as an intent
 * extra, with pull-to-refresh turned off because there is no reload.
 */
package com.belmetra.mobile.ui.msk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.msk.Rasp;
import com.belmetra.mobile.ui.base.ListActivity;

public class MskPaymentsActivity extends ListActivity {

    /**
     * The Rasp arrives as a serializable intent extra under this key, so each instance keeps its
     * own.
     */
    private static final String RASP_ARG = "RASP_ARG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableInOutAnimation();
        disableRefreshLayout();
        // The screen is built only from the extra; started without it, createMskPaymentsScreen
        // receives null.
        initAdapter(DisplayFabric.getInstance().createMskPaymentsScreen((Rasp) getIntent().getSerializableExtra(RASP_ARG)));
        changeBackground();
    }

    /**
     * Stores the Rasp in the intent under RASP_ARG so that onCreate can read it back.
     */
    public static void startMe(Context context, Rasp rasp) {
        Intent intent = new Intent(context, MskPaymentsActivity.class);
        intent.putExtra(RASP_ARG, rasp);
        context.startActivity(intent);
    }
}
