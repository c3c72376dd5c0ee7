/*
 * Delivers request events to listeners: not found, aggregated, progress, success, failure and
 * cancellation. Each notify method wraps the listener set in a Runnable and posts it to a
 * main-looper Handler, using the request's cache key as the token. clearNotificationsForRequest
 * can then drop every pending post for that request at once. When a posted Runnable runs on the
 * main thread, it walks the set while holding its lock. Listeners with no thread name are called
 * directly; named ones have the call re-posted via HandlerThread.post under that name.
 * Cancellation and failure both arrive as onRequestFailure, and request-added events are ignored.
 */
package com.belmetra.mobile.taskmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.octo.android.robospice.exception.RequestCancelledException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.CachedSpiceRequest;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.listener.RequestStatus;
import com.octo.android.robospice.request.notifier.RequestListenerNotifier;
import com.belmetra.mobile.threading.HandlerThread;

import java.util.Set;

import roboguice.util.temp.Ln;

class PensionFundRequestListenerNotifier implements RequestListenerNotifier {

    /**
     * Bound to the main looper, so every posted Runnable first runs on the UI thread, whichever
     * thread called notify.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public <T> void notifyListenersOfRequestNotFound(final CachedSpiceRequest<T> request,
            final Set<RequestListener<?>> listeners) {
        // postAtTime with the current uptime runs as soon as possible. The cache-key token is what
        // lets removeCallbacksAndMessages in clearNotificationsForRequest cancel it before it
        // runs.
        handler.postAtTime(new NotFoundRunnable(listeners), request.getRequestCacheKey(),
                SystemClock.uptimeMillis());
    }

    @Override
    public <T> void notifyListenersOfRequestAggregated(final CachedSpiceRequest<T> request,
            final Set<RequestListener<?>> listeners) {
        handler.postAtTime(new AggregateRunnable<T>(listeners), request.getRequestCacheKey(),
                SystemClock.uptimeMillis());
    }

    @Override
    public <T> void notifyListenersOfRequestProgress(final CachedSpiceRequest<T> request,
            final Set<RequestListener<?>> listeners, final RequestProgress progress) {
        handler.postAtTime(new ProgressRunnable(listeners, progress), request.getRequestCacheKey(),
                SystemClock.uptimeMillis());
    }

    @Override
    public <T> void notifyListenersOfRequestSuccess(final CachedSpiceRequest<T> request,
            final T result, final Set<RequestListener<?>> listeners) {
        handler.postAtTime(new ResultRunnable<T>(listeners, result), request.getRequestCacheKey(),
                SystemClock.uptimeMillis());
    }

    /**
     * No Runnable is posted for request-added events, so listeners get no callback for them.
     */
    @Override
    public <T> void notifyListenersOfRequestAdded(final CachedSpiceRequest<T> request,
            final Set<RequestListener<?>> listeners) {
    }

    @Override
    public <T> void notifyListenersOfRequestFailure(final CachedSpiceRequest<T> request,
            final SpiceException spiceException, final Set<RequestListener<?>> listeners) {
        // Because T here is the method's type variable, a SpiceException argument can only match
        // the exception constructor, so the Runnable reports failure.
        handler.postAtTime(new ResultRunnable<T>(listeners, spiceException),
                request.getRequestCacheKey(), SystemClock.uptimeMillis());
    }

    @Override
    public <T> void notifyListenersOfRequestCancellation(final CachedSpiceRequest<T> request, final Set<RequestListener<?>> listeners) {
        // Cancellation is reported as a failure carrying a RequestCancelledException, so listeners
        // see it through onRequestFailure rather than a separate callback.
        handler.postAtTime(new ResultRunnable<T>(listeners,
                new RequestCancelledException("Request has been cancelled explicitly.")), request.getRequestCacheKey(), SystemClock.uptimeMillis());
    }

    @Override
    public <T> void clearNotificationsForRequest(final CachedSpiceRequest<T> request,
            final Set<RequestListener<?>> listeners) {
        // Removes every Runnable posted above with this request's cache key that hasn't run yet.
        // Events already delivered are unaffected.
        handler.removeCallbacksAndMessages(request.getRequestCacheKey());
    }

    /**
     * Forwards a progress update only to listeners that implement RequestProgressListener; others
     * in the set are skipped.
     */
    private static class ProgressRunnable implements Runnable {

        private final Set<RequestListener<?>> listeners;
        private final RequestProgress progress;

        ProgressRunnable(final Set<RequestListener<?>> listeners, final RequestProgress progress) {
            this.progress = progress;
            this.listeners = listeners;
        }

        public void run() {
            if (listeners == null) {
                return;
            }
            // Only network-loading progress is forwarded; every other status is dropped before any
            // listener is touched.
            if (progress.getStatus() != RequestStatus.LOADING_FROM_NETWORK) {
                return;
            }
            Ln.v("Notifying " + listeners.size() + " listeners of progress " + progress);
            // Iteration holds the set's monitor, so code that synchronizes on the same set can't
            // change it in the middle of the loop.
            synchronized (listeners) {
                for (final RequestListener<?> l : listeners) {
                    if (l instanceof RequestProgressListener) {
                        Ln.v("Notifying %s", l.getClass().getSimpleName());
                        final RequestProgressListener rpl = (RequestProgressListener) l;
                        // A null name means the callback runs right here on the main thread.
                        // Otherwise it is re-posted to the named thread and runs later, after the
                        // lock is released.
                        final String tn = getThreadName(l);
                        if (tn == null) {
                            rpl.onRequestProgressUpdate(progress);
                        } else {
                            HandlerThread.post(tn, new Runnable() {

                                public void run() {
                                    rpl.onRequestProgressUpdate(progress);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards aggregation only to PensionFundRequestListener instances, because only that
     * interface declares onRequestAggregated.
     */
    private static class AggregateRunnable<T> implements Runnable {
        private final Set<RequestListener<?>> listeners;

        AggregateRunnable(final Set<RequestListener<?>> listeners) {
            this.listeners = listeners;
        }

        @Override
        public void run() {
            if (listeners == null) {
                return;
            }
            synchronized (listeners) {
                for (RequestListener<?> l : listeners) {
                    if (l instanceof PensionFundRequestListener<?>) {

                        // Unchecked cast: the instanceof test can't check the type argument, but
                        // onRequestAggregated uses no T, so the mismatch doesn't matter here.
                        final PensionFundRequestListener<T> pfrl = (PensionFundRequestListener<T>) l;
                        final String tn = getThreadName(l);
                        if (tn == null) {
                            pfrl.onRequestAggregated();
                        } else {
                            HandlerThread.post(tn, new Runnable() {
                                @Override
                                public void run() {
                                    pfrl.onRequestAggregated();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards not-found only to PendingRequestListener instances, since onRequestNotFound is
     * declared there.
     */
    private static class NotFoundRunnable implements Runnable {

        private final Set<RequestListener<?>> listeners;

        NotFoundRunnable(final Set<RequestListener<?>> listeners) {
            this.listeners = listeners;
        }

        public void run() {
            if (listeners == null) {
                return;
            }
            Ln.v("Notifying " + listeners.size() + " listeners of request not found");
            synchronized (listeners) {
                for (final RequestListener<?> l : listeners) {
                    if (l instanceof PendingRequestListener) {
                        Ln.v("Notifying %s", l.getClass().getSimpleName());
                        final PendingRequestListener<?> rl = (PendingRequestListener<?>) l;
                        final String tn = getThreadName(l);
                        if (tn == null) {
                            rl.onRequestNotFound();
                        } else {
                            HandlerThread.post(tn, new Runnable() {

                                public void run() {
                                    rl.onRequestNotFound();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Carries either a result or an exception, and exactly one of the two constructors sets its
     * field. A null spiceException therefore means success: the success constructor leaves it
     * unset.
     */
    private static class ResultRunnable<T> implements Runnable {

        private final Set<RequestListener<?>> listeners;
        private SpiceException spiceException;
        private T result;

        ResultRunnable(final Set<RequestListener<?>> listeners, final T result) {
            this.result = result;
            this.listeners = listeners;
        }

        ResultRunnable(final Set<RequestListener<?>> listeners, final SpiceException spiceException) {
            this.spiceException = spiceException;
            this.listeners = listeners;
        }

        public void run() {
            if (listeners == null) {
                return;
            }
            // Success and failure are told apart only by whether spiceException is null. A success
            // whose result is null still counts as success.
            String resultStr = spiceException == null ? "success" : "failure";
            Ln.v("Notifying " + listeners.size() + " listeners of request " + resultStr);
            synchronized (listeners) {
                for (final RequestListener<?> listener : listeners) {
                    // Null entries in the set are skipped. Every non-null listener gets the
                    // outcome, without the interface filtering the other runnables do.
                    if (listener != null) {
                        @SuppressWarnings("unchecked")
                        final RequestListener<T> l = (RequestListener<T>) listener;
                        Ln.v("Notifying %s", l.getClass().getSimpleName());
                        final String tn = getThreadName(l);
                        // The branch is fixed per Runnable, so every listener in one run gets the
                        // same callback, either onRequestSuccess or onRequestFailure.
                        if (spiceException == null) {
                            if (tn == null) {
                                l.onRequestSuccess(result);
                            } else {
                                HandlerThread.post(tn, new Runnable() {

                                    public void run() {
                                        l.onRequestSuccess(result);
                                    }
                                });
                            }
                        } else {
                            if (tn == null) {
                                l.onRequestFailure(spiceException);
                            } else {
                                HandlerThread.post(tn, new Runnable() {

                                    public void run() {
                                        l.onRequestFailure(spiceException);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only PensionFundRequestListener supplies a name. Any other listener gets null and is
     * therefore called directly on the main thread.
     */
    private static <T> String getThreadName(final RequestListener<T> l) {
        if (l instanceof PensionFundRequestListener) {
            return ((PensionFundRequestListener) l).getThreadName();
        }
        return null;
    }
}
