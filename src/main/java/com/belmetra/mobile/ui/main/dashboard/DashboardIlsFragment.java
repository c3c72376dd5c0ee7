/*
 * Shows a dashboard page with a points value, a work-time text and a refresh date, taken from the
 * Result returned by CachedManager.getIls(). onCreateView binds the three text views and fills
 * them once. refreshView repeats the same fill later, but only while the fragment is attached.
 */
package com.belmetra.mobile.ui.main.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmetra.mobile.CachedManager;
import com.belmetra.mobile.DateUtils;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.pension.Result;
import com.belmetra.mobile.ui.RussianLanguageFormatter;

public class DashboardIlsFragment extends DashboardBaseFragment {
    private TextView points;
    private TextView date;
    private TextView workTime;
    public DashboardIlsFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_dashboard_ils, container, false);
        date = v.findViewById(R.id.date);
        workTime = v.findViewById(R.id.workTime);
        points = v.findViewById(R.id.points);
        date.setText(getString(R.string.dashboard_date, DateUtils.getIlsRefreshDate(getContext())));
        ref();
        return v;
    }

    @Override
    public void refreshView(){
        // isAdded guards getString and getContext, which need the fragment attached to its
        // activity.
        if (isAdded()) {
            date.setText(getString(R.string.dashboard_date, DateUtils.getIlsRefreshDate(getContext())));
            ref();
        }
    }

    private void ref() {
        Result tempIls = CachedManager.getInstance().getIls();
        // Both views stay untouched when nothing is cached or pensFactor is null; servLen is read
        // without its own check, so the code relies on it being set whenever pensFactor is.
        if ((tempIls != null) && (tempIls.pensFactor != null)) {
            points.setText(tempIls.pensFactor);
            workTime.setText(RussianLanguageFormatter.getInstance().getFormattedDate(tempIls.servLen.years, tempIls.servLen.months, tempIls.servLen.days));
        }
    }
}
