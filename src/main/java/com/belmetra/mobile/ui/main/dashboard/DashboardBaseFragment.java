/*
 * Base fragment whose refreshView hook does nothing unless a subclass overrides it.
 */
package com.belmetra.mobile.ui.main.dashboard;

import androidx.fragment.app.Fragment;

public class DashboardBaseFragment extends Fragment {

    protected void refreshView() {

    }

}
