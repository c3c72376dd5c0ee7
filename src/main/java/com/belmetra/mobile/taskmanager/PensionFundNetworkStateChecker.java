/*
 * Reports the network as available on every call and checks no permissions, whatever the device's
 * real connection state is.
 */
package com.belmetra.mobile.taskmanager;

import android.content.Context;

import com.octo.android.robospice.networkstate.NetworkStateChecker;

class PensionFundNetworkStateChecker implements NetworkStateChecker {
    @Override
    public boolean isNetworkAvailable(Context context) {
        return true;
    }

    @Override
    public void checkPermissions(Context context) {
    }
}
