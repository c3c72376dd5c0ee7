/*
 * Shows a dashboard page with the ostatok value of the cached Result from CachedManager.getMsk(),
 * as a ruble amount, plus its refresh date. Unlike the other dashboard pages, the date is set
 * inside ref, so both the first fill in onCreateView and each refreshView update it.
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
import com.belmetra.mobile.api.json.msk.Result;

public class DashboardMskFragment extends DashboardBaseFragment {
    private TextView matSize;
    private TextView date;

    public DashboardMskFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_dashboard_msk, container, false);
        matSize = v.findViewById(R.id.matSize);
        date = v.findViewById(R.id.date);
        ref();
        return v;
    }
    @Override
    public void refreshView(){
        if (isAdded()) {
            ref();
        }
    }

    private void ref() {
        Result tempMsk = CachedManager.getInstance().getMsk();
        date.setText(getString(R.string.dashboard_date, DateUtils.getMskRefreshDate(getContext())));
        if (tempMsk != null) {
            // Only the first svediia entry is read; its ostatok is converted to a ruble string and
            // the ruble symbol is appended after a space.
            matSize.setText(com.belmetra.mobile.ui.utils.DateUtils.convertToRubString(tempMsk.svediia.get(0).dannieMsk.ostatok) + " " + getString(R.string.rub_symbol));
        }
    }
}
