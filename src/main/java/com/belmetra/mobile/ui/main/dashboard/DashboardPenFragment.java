/*
 * Shows a dashboard page for cached pension payments: either a single payment amount with a
 * caption, or a view saying there are several payments. Views are bound once in onCreateView and
 * filled by ref. refreshView also renews the date, but only while the fragment is attached.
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
import com.belmetra.mobile.api.json.user.PensionPayments;

import java.util.List;

public class DashboardPenFragment extends DashboardBaseFragment {
    private TextView date;
    private TextView pensionSize;
    private TextView pensionText;
    private TextView severalPension;

    public DashboardPenFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.f_dashboard_pen, container, false);
        date = v.findViewById(R.id.date);
        pensionSize = v.findViewById(R.id.pensionSize);
        pensionText = v.findViewById(R.id.pensionText);
        severalPension = v.findViewById(R.id.severalPension);
        date.setText(getString(R.string.dashboard_date, DateUtils.getPenRefreshDate(getContext())));
        ref();
        return v;
    }
    @Override
    public void refreshView(){
        if (isAdded()) {
            date.setText(getString(R.string.dashboard_date, DateUtils.getPenRefreshDate(getContext())));
            ref();
        }
    }

    private void ref() {
        List<PensionPayments> tempPension = CachedManager.getInstance().getPension();
        // Nothing changes when the cached list is null or empty, or when CachedManager reports no
        // pension widget. In those cases the views keep whatever visibility and text the layout or
        // an earlier call left them.
        if ((tempPension!= null) && (!tempPension.isEmpty())) {
            if (CachedManager.getInstance().isPensionWidgetExist()) {
                // A count above one hides the amount and caption and shows severalPension; a count
                // of one or less shows the amount from getPensionVplSize instead. INVISIBLE rather
                // than GONE keeps the hidden views' space, so the layout does not shift between
                // the two cases.
                if (CachedManager.getInstance().getPensionVplCount() > 1 ) {
                    severalPension.setVisibility(View.VISIBLE);
                    pensionSize.setVisibility(View.INVISIBLE);
                    pensionText.setVisibility(View.INVISIBLE);
                } else {
                    severalPension.setVisibility(View.INVISIBLE);
                    pensionSize.setVisibility(View.VISIBLE);
                    pensionText.setVisibility(View.VISIBLE);
                    pensionSize.setText(com.belmetra.mobile.ui.utils.DateUtils.convertToRubString(CachedManager.getInstance().getPensionVplSize()) + " "+ getString(R.string.rub_symbol));
                    pensionText.setText(getString(R.string.dashboard_pension));
                }
            }
        }
    }
}
