/*
 * Gives fragments their host activity cast to BaseActivity.
 */
package com.belmetra.mobile.ui;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected final BaseActivity getBaseActivity() {
        return ((BaseActivity) getActivity());
    }
}
