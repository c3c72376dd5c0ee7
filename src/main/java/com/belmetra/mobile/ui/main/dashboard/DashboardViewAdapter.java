/*
 * Supplies the dashboard pager with pages whose data CachedManager reports as present, in the
 * order DashboardPenFragment, DashboardIlsFragment, DashboardMskFragment. refreshPages rebuilds
 * the list with new fragment instances. refreshPagesTime keeps the instances and asks each to
 * reload its views. Both end with notifyDataSetChanged.
 */
package com.belmetra.mobile.ui.main.dashboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belmetra.mobile.CachedManager;

import java.util.ArrayList;
import java.util.List;

public class DashboardViewAdapter extends FragmentStatePagerAdapter {
    private List<DashboardBaseFragment> pages = new ArrayList<>(3);

    DashboardViewAdapter(Fragment fragment){
        super(fragment.getChildFragmentManager());
        fragment.getContext();
        init();
    }

    private void init(){
        new DashboardIlsFragment();
        new DashboardMskFragment();
        new DashboardPenFragment();
        refreshPages();
    }

    public void refreshPages(){
        pages.clear();
        // The pension page needs both isPensionExist and isPensionWidgetExist. When no check
        // passes, the list is empty and getCount returns zero.
        if ((CachedManager.getInstance().isPensionExist()) && (CachedManager.getInstance().isPensionWidgetExist())) {
            pages.add(new DashboardPenFragment());
        }
        if (CachedManager.getInstance().isIlsExist()) {
            pages.add(new DashboardIlsFragment());
        }
        if (CachedManager.getInstance().isMskExist()) {
            pages.add(new DashboardMskFragment());
        }
        notifyDataSetChanged();
    }

    public void refreshPagesTime(){
        for (int i=0; i<pages.size(); i++) {
            if (pages.get(i) != null)
                pages.get(i).refreshView();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    /**
     * POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so it
     * asks getItem again and picks up the rebuilt list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
