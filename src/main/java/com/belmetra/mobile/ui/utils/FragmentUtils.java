/*
 * Synchronous helpers for fragment transactions: one removes every fragment a FragmentManager
 * holds, the other adds a fragment once under a tag. Both call executePendingTransactions right
 * after committing, so the change is applied before the method returns.
 */
package com.belmetra.mobile.ui.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public final class FragmentUtils {

    private FragmentUtils() {
    }

    public static void removeAllFragments(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // Null is checked on the returned list before iterating; null entries inside the list are
        // skipped below.
        if (fragments == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment f : fragments) {
            if (f != null) {
                transaction.remove(f);
            }
        }
        // commit throws IllegalStateException if the manager's state is already saved, unlike
        // addFragment, which allows state loss.
        transaction.commit();
        fragmentManager.executePendingTransactions();
    }

    public static void addFragment(FragmentManager fragmentManager, String tag, Fragment fragment, int viewId) {
        if (fragmentManager == null || fragment == null) {
            return;
        }
        // If a fragment already exists under this tag, nothing is added, so repeated calls never
        // create duplicates.
        Fragment tagIteration = fragmentManager.findFragmentByTag(tag);
        if (tagIteration != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A viewId of zero or less adds the fragment without a container, as a fragment with no
        // view in the layout.
        if (viewId <= 0) {
            transaction.add(fragment, tag);
        } else {
            transaction.add(viewId, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }
}
