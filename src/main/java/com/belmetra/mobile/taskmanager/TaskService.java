/*
 * Configures the RoboSpice service that runs this app's requests. It supplies its own cache
 * manager, request listener notifier and network-state checker, and it reports a fixed worker
 * thread count.
 */
package com.belmetra.mobile.taskmanager;

import android.app.Application;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.networkstate.NetworkStateChecker;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.request.notifier.RequestListenerNotifier;

public class TaskService extends SpiceService {

    /**
     * Size of the worker pool that getThreadCount reports to RoboSpice.
     */
    private static final int THREAD_COUNT = 3;

    @Override
    public CacheManager createCacheManager(Application application) {
        return new PensionFundCacheManager();
    }

    @Override
    protected RequestListenerNotifier createRequestRequestListenerNotifier() {
        return new PensionFundRequestListenerNotifier();
    }

    @Override
    protected NetworkStateChecker getNetworkStateChecker() {
        return new PensionFundNetworkStateChecker();
    }

    @Override
    public int getThreadCount() {
        return THREAD_COUNT;
    }
}
