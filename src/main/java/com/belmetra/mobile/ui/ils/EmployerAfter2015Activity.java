/*
 * Shows one DetailPeriod as a list built by DisplayFabric.createEmployeeAfter2015Screen and titled
 * with its entNam. The DetailPeriod is passed from startMe as a serializable intent extra, and
 * pull-to-refresh is turned off.
 */
package com.belmetra.mobile.ui.ils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.api.json.pension.DetailPeriod;
import com.belmetra.mobile.ui.base.ListActivity;

public class EmployerAfter2015Activity extends ListActivity {

    private static final String DETAIL_PERIOD_ARG = "DETAIL_PERIOD_ARG";

    public static void startMe(Context context, DetailPeriod period) {
        Intent intent = new Intent(context, EmployerAfter2015Activity.class);
        intent.putExtra(DETAIL_PERIOD_ARG,period);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DetailPeriod detailPeriod = (DetailPeriod) getIntent().getSerializableExtra(DETAIL_PERIOD_ARG);
        disableRefreshLayout();
        enableInOutAnimation();
        // Without the extra, the title stays as it is and null goes on to the screen builder.
        if (detailPeriod != null) {
            setTitle(detailPeriod.entNam);
        }

        initAdapter(DisplayFabric.getInstance().createEmployeeAfter2015Screen(detailPeriod));
    }
}
