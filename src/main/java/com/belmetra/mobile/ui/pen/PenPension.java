/*
 * Shows the details of one pension payment that startMe passes as a Serializable extra under
 * PENSION_PAYMENTS_ELEMENT. onCreate picks the insurance or non-insurance screen from the
 * payment's order value and sets the matching title, then lets a non-empty vid_vpl replace that
 * title. If the extra is missing, no list is set and only the animation, the disabled refresh and
 * the background change apply.
 */
package com.belmetra.mobile.ui.pen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.user.PensionPayments;
import com.belmetra.mobile.ui.base.ListActivity;

public class PenPension extends ListActivity {

    private final String TAG = this.getClass().getName();
    private static final String PENSION_PAYMENTS_ELEMENT = "PENSION_PAYMENTS_ELEMENT";

    public static void startMe(Context context, PensionPayments element) {
        Intent intent = new Intent(context, PenPension.class);
        intent.putExtra(PENSION_PAYMENTS_ELEMENT, element);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        PensionPayments pensionPayment = (PensionPayments) getIntent().getSerializableExtra(PENSION_PAYMENTS_ELEMENT);
        if (pensionPayment != null) {
            // A null order or one equal to "15" selects the insurance screen; any other value,
            // such as "7", selects the non-insurance screen.
            if (pensionPayment.getOrder() == null || pensionPayment.getOrder().equals("15")) {
                initAdapter(DisplayFabric.getInstance().createPensionInsuranceScreen(pensionPayment));
                setTitle(R.string.pen_pension_payments_insurance_title);
            } else {
                initAdapter(DisplayFabric.getInstance().createPensionNotInsuranceScreen(pensionPayment));
                setTitle(R.string.pen_pension_payments_not_insurance_title);
            }
            // This runs after the title set above, so a non-empty vid_vpl wins over the string
            // resource.
            if (!TextUtils.isEmpty(pensionPayment.getVid_vpl())) {
                setTitle(pensionPayment.getVid_vpl());
            }
        }
        enableInOutAnimation();
        disableRefreshLayout();
        changeBackground();
    }
}
