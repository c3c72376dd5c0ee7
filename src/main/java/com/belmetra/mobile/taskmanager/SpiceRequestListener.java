/*
 * A request listener that can also receive aggregation notices and can name a thread for its
 * callbacks.
 */
package com.belmetra.mobile.taskmanager;

import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestProgressListener;

interface SpiceRequestListener<T> extends PendingRequestListener<T>, RequestProgressListener {
    void onRequestAggregated ( );

    /**
     * Returns the name of a thread. Null makes SpiceRequestListenerNotifier call this listener on
     * the main thread.
     */
    String getThreadName ( );
}
