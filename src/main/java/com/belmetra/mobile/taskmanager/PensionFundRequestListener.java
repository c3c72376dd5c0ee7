/*
 * Request listener that can also be told about aggregation and that names the thread its callbacks
 * should run on. PensionFundRequestListenerNotifier uses getThreadName to route each callback, and
 * a null name means a direct call on the main thread.
 */
package com.belmetra.mobile.taskmanager;

import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestProgressListener;

/**
 * Слушатель результата выполнения задачи.
 */
interface PensionFundRequestListener<T> extends PendingRequestListener<T>, RequestProgressListener {

    void onRequestAggregated();

    String getThreadName();

}
