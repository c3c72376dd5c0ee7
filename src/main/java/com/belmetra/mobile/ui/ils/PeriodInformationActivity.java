/*
 * Shows one Period as a list titled with its year and opens EmployerAfter2015Activity for a tapped
 * DetailPeriod; the Period is passed by startMe as a serializable intent extra. The screen is
 * reached from the table rows of IlsActivityAfter2015. Pull-to-refresh is turned off, so only the
 * passed data is shown.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.DetailPeriod;
import com.belmetra.mobile.api.json.pension.Period;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.base.ListActivity;
import com.belmetra.mobile.ui.delegate.ElementDelegate;

import java.util.List;

public class PeriodInformationActivity extends ListActivity {

    private static final String PERIOD_INFORMATION_ARG = "PERIOD_INFORMATION_ARG";

    public static void startMe(Context context, Period period) {
        Intent intent = new Intent(context, PeriodInformationActivity.class);
        intent.putExtra(PERIOD_INFORMATION_ARG, period);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Period period = (Period) getIntent().getSerializableExtra(PERIOD_INFORMATION_ARG);
        disableRefreshLayout();
        enableInOutAnimation();
        // Without the extra, the default title stays and null is still passed to
        // createPeriodInformationScreen.
        if (period != null) {
            setTitle(period.year);
        }
        initAdapter(DisplayFabric.getInstance().createPeriodInformationScreen(period));
    }

    /**
     * The tapped element is cast to DetailPeriod; null taps are ignored.
     */
    ElementDelegate.CallbackClick click = (position, element) -> {
        if (element != null) {
            EmployerAfter2015Activity.startMe(PeriodInformationActivity.this, (DetailPeriod) element);
        }
    };

    /**
     * Attaches the click callback each time the list is initialised, so taps keep working after
     * any rebuild.
     */
    @Override
    protected void initAdapter(List<DelegateElement> list) {
        super.initAdapter(list);
        adapter.setElementCallback(click);
    }
}
