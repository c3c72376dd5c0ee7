/*
 * Static helpers that run fragment transactions on a support FragmentManager and flush them at
 * once with executePendingTransactions, so the change is in place when the call returns.
 */
package com.belmetra.mobile.ui.utils1;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public final class FragmentUtils {

    private FragmentUtils() {

    }

    public static void removeAllFragments(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // A null list leaves the manager untouched, and null entries inside it are skipped by the
        // check below.
        if (fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }

            // A plain commit throws IllegalStateException if the state was already saved, unlike
            // addFragment, which uses commitAllowingStateLoss.
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
    }

    public static void addFragment(FragmentManager manager, String fragmentId, Fragment fragment, int container) {
        addFragment(manager, fragmentId, fragment, container, true);
    }

    /**
     * With clear true, a fragment already under fragmentId is removed and the new one is added in
     * the same transaction. With clear false, an existing tag makes the call do nothing, as does a
     * null manager or fragment.
     */
    public static void addFragment(FragmentManager manager, String fragmentId, Fragment fragment, int container, boolean clear) {
        if (manager != null && fragment != null) {
            Fragment fragmentByTag = manager.findFragmentByTag(fragmentId);
            if (clear || fragmentByTag == null) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                if (fragmentByTag != null) {
                    fragmentTransaction.remove(fragmentByTag);
                }

                // A container id of zero or less adds the fragment with no view, reachable only by
                // its tag.
                if (container <= 0) {
                    fragmentTransaction.add(fragment, fragmentId);
                } else {
                    fragmentTransaction.add(container, fragment, fragmentId);
                }

                fragmentTransaction.commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
        }
    }
}
