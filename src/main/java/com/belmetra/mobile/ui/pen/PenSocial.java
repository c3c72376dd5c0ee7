/*
 * Shows one social payment that startMe passes as a Serializable extra under
 * SOCIAL_PAYMENTS_ELEMENT. The screen is titled with the payment's vid_vpl and lists it through
 * DisplayFabric's social payments screen. Pull to refresh is turned off because the data comes
 * only from the intent.
 */
package com.belmetra.mobile.ui.pen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.user.PensionPayments;
import com.belmetra.mobile.ui.base.ListActivity;

public class PenSocial extends ListActivity {

    private final String TAG = this.getClass().getName();
    private static final String SOCIAL_PAYMENTS_ELEMENT = "SOCIAL_PAYMENTS_ELEMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "OnCreate");
        enableInOutAnimation();
        disableRefreshLayout();
        // The extra is used without a null check, so this activity must be started through startMe
        // with a non-null payment.
        PensionPayments socialPayments = (PensionPayments) getIntent().getSerializableExtra(SOCIAL_PAYMENTS_ELEMENT);
        Log.d(TAG, socialPayments.toString());
        setTitle(socialPayments.getVid_vpl());
        initAdapter(DisplayFabric.getInstance().createSocialPaymentsScreen(socialPayments));
    }



    public static void startMe(Context context, PensionPayments element) {
        Intent intent = new Intent(context, PenSocial.class);
        intent.putExtra(SOCIAL_PAYMENTS_ELEMENT, element);
        context.startActivity(intent);
    }
}
