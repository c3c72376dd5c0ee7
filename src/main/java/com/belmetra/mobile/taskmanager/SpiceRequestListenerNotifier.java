/*
 * Delivers request events (not found, aggregated, progress, success, failure and cancellation) to
 * listener sets. Each event is wrapped in a Runnable and posted to a Handler on the main looper.
 * Every post is tagged with the request's cache key, so clearNotificationsForRequest can drop all
 * still-pending events for that request at once. When a runnable executes, it walks the listener
 * set while holding the set's lock. It calls each matching listener directly on the main thread,
 * or re-posts the call through HandlerThread.post when the listener is a SpiceRequestListener that
 * names a thread. Request-added events produce no notification.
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
import com.belmetra.mobile.utils.threading.HandlerThread;

import java.util.Set;

import roboguice.util.temp.Ln;

class SpiceRequestListenerNotifier implements RequestListenerNotifier {
    /**
     * Bound to the main looper, so every runnable first executes on the main thread. Posts made
     * with equal times run in the order they were posted.
     */
    private final Handler handler;
    public SpiceRequestListenerNotifier ( ) {
        handler = new Handler ( Looper.getMainLooper ( ) );
    }

    /**
     * Runs r as soon as possible: using the current uptime as the time means no delay. postAtTime
     * is used because it accepts a token, and removeCallbacksAndMessages later matches on that
     * token.
     */
    private void post ( Runnable r, Object token ) {
        handler.postAtTime ( r, token, SystemClock.uptimeMillis ( ) );
    }

    @Override
    public < T > void notifyListenersOfRequestNotFound ( CachedSpiceRequest < T > request, Set < RequestListener < ? > > listRequestListener ) {
        // Hands the runnable the listener set itself, so it sees any changes made to the set
        // before it executes.
        post ( new NotFoundRunnable ( listRequestListener ), request.getRequestCacheKey ( ) );
    }

    @Override
    public < T > void notifyListenersOfRequestAdded ( CachedSpiceRequest < T > request, Set < RequestListener < ? > > listRequestListener ) {}

    @Override
    public < T > void notifyListenersOfRequestAggregated ( CachedSpiceRequest < T > request, Set < RequestListener < ? > > listRequestListener ) {
        post ( new AggregateRunnable < > ( listRequestListener ), request.getRequestCacheKey ( ) );
    }

    @Override
    public < T > void notifyListenersOfRequestProgress ( CachedSpiceRequest < T > request, Set < RequestListener < ? > > listRequestListener, RequestProgress progress ) {
        // A runnable is posted for every progress update, but ProgressRunnable later ignores any
        // update whose status is not LOADING_FROM_NETWORK.
        post ( new ProgressRunnable ( listRequestListener, progress ), request.getRequestCacheKey ( ) );
    }

    @Override
    public < T > void notifyListenersOfRequestSuccess ( CachedSpiceRequest < T > request, T result, Set < RequestListener < ? > > listRequestListener ) {
        post ( new ResultRunnable < > ( listRequestListener, result ), request.getRequestCacheKey ( ) );
    }

    @Override
    public < T > void notifyListenersOfRequestFailure ( CachedSpiceRequest < T > request, SpiceException spiceException, Set < RequestListener < ? > > listRequestListener ) {
        // Shares ResultRunnable with success. The constructor picked by the argument type
        // (SpiceException or T) decides whether onRequestFailure or onRequestSuccess fires.
        post ( new ResultRunnable < > ( listRequestListener, spiceException ), request.getRequestCacheKey ( ) );
    }

    @Override
    public < T > void notifyListenersOfRequestCancellation ( CachedSpiceRequest < T > request, Set < RequestListener < ? > > listRequestListener ) {
        // Reaches listeners as an ordinary onRequestFailure carrying a new
        // RequestCancelledException, so a listener can tell cancellation apart only by the
        // exception type.
        post ( new ResultRunnable < T > ( listRequestListener, new RequestCancelledException ( "Request has been cancelled explicitly." ) ), request.getRequestCacheKey ( ) );
    }

    @Override
    public < T > void clearNotificationsForRequest ( CachedSpiceRequest < T > request, Set < RequestListener < ? > > listRequestListener ) {
        // Removes every runnable still queued on the main handler under this cache key. Calls
        // already forwarded with HandlerThread.post are not held by this handler and so stay
        // untouched.
        handler.removeCallbacksAndMessages ( request.getRequestCacheKey ( ) );
    }

    /**
     * Returns null for any listener that is not a SpiceRequestListener. In every runnable below,
     * null means the callback runs directly on the main thread.
     */
    private static < T > String getThreadName( RequestListener < T > requestListener) {
        String threadName = null;
        if (requestListener instanceof SpiceRequestListener) {
            SpiceRequestListener< T > spiceRequestListener = (SpiceRequestListener< T >)requestListener;
            threadName = spiceRequestListener.getThreadName ( );
        }
        return threadName;
    }

    /**
     * Sends onRequestAggregated only to SpiceRequestListener instances and skips all other
     * listeners. The type parameter exists only to type the cast.
     */
    private static class AggregateRunnable < T > implements Runnable {
        private final Set < RequestListener < ? > > listeners;

        AggregateRunnable ( Set < RequestListener < ? > > listeners ) {
            this.listeners = listeners;
        }

        @Override
        public void run ( ) {
            if ( listeners != null ) {
                // The lock keeps out only writers that synchronize on this same set. An
                // unsynchronized change during the loop can throw ConcurrentModificationException.
                synchronized ( listeners ) {
                    for ( final RequestListener < ? > listener : listeners ) {
                        // The instanceof test also skips null entries, because instanceof is false
                        // for null.
                        if ( listener instanceof SpiceRequestListener ) {
                            SpiceRequestListener < T > spiceRequestListener = ( SpiceRequestListener < T > ) listener;
                            String threadName = getThreadName ( listener );
                            if ( threadName == null ) {
                                spiceRequestListener.onRequestAggregated ( );
                            } else {
                                // The anonymous Runnable captures the listener. The named thread
                                // may invoke it after this lock has been released, so that call is
                                // outside the synchronized block.
                                HandlerThread.post ( threadName, new Runnable ( ) {
                                    @Override
                                    public void run ( ) {
                                        spiceRequestListener.onRequestAggregated ( );
                                    }
                                } );
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Carries either a result or an exception. A null spiceException selects success, which lets
     * one class serve success, failure and cancellation.
     */
    private static class ResultRunnable < T > implements Runnable {
        private final Set < RequestListener < ? > > listeners;
        /**
         * Not final, because each constructor assigns only one of result and spiceException and
         * leaves the other null.
         */
        private T result;
        private SpiceException spiceException;

        ResultRunnable ( Set < RequestListener < ? > > listeners, T result ) {
            this.result = result;
            this.listeners = listeners;
        }

        ResultRunnable ( Set < RequestListener < ? > > listeners, SpiceException spiceException ) {
            this.spiceException = spiceException;
            this.listeners = listeners;
        }

        @SuppressWarnings ( "unchecked" )
        @Override
        public void run ( ) {
            if ( listeners != null ) {
                // Used only for the log text. For example, a failure with three listeners logs
                // "Notifying 3 listeners of request failure".
                String resultMsg = spiceException == null ? "success" : "failure";
                Ln.v ( "Notifying " + ( listeners.size ( ) ) + " listeners of request " + resultMsg );
                synchronized ( listeners ) {
                    for ( final RequestListener < ? > listener : listeners ) {
                        // Null entries in the set are skipped rather than passed a callback.
                        if ( listener != null ) {
                            // Unchecked cast: the set holds wildcard types, so the result's type
                            // is taken to match each listener's type without a check here.
                            final RequestListener < T > listenerOfT = ( RequestListener < T > ) listener;
                            Ln.v ( "Notifying %s", listener.getClass ( ).getSimpleName ( ) );
                            String threadName = getThreadName ( listener );
                            if ( spiceException == null ) {
                                if ( threadName == null ) {
                                    listenerOfT.onRequestSuccess ( result );
                                } else {
                                    HandlerThread.post ( threadName, new Runnable ( ) {
                                        @Override
                                        public void run ( ) {
                                            listenerOfT.onRequestSuccess ( result );
                                        }
                                    } );
                                }
                            } else {
                                if ( threadName == null ) {
                                    // Needs no cast, because onRequestFailure takes a
                                    // SpiceException whatever the listener's type parameter is.
                                    listener.onRequestFailure ( spiceException );
                                } else {
                                    HandlerThread.post ( threadName, new Runnable ( ) {
                                        @Override
                                        public void run ( ) {
                                            listener.onRequestFailure ( spiceException );
                                        }
                                    } );
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Forwards progress only to listeners that implement RequestProgressListener.
     */
    private static class ProgressRunnable implements Runnable {
        private final Set < RequestListener < ? > > listeners;
        private final RequestProgress progress;

        ProgressRunnable ( Set < RequestListener < ? > > listeners, RequestProgress progress ) {
            this.progress = progress;
            this.listeners = listeners;
        }

        @Override
        public void run ( ) {
            // Updates with any other status are ignored: the runnable still executes but notifies
            // nobody.
            if ( listeners != null && progress.getStatus ( ) == RequestStatus.LOADING_FROM_NETWORK ) {
                Ln.v ( "Notifying " + ( listeners.size ( ) ) + " listeners of progress " + progress );
                synchronized ( listeners ) {
                    for ( final RequestListener < ? > listener : listeners ) {
                        // The instanceof test also excludes null entries from the set.
                        if ( listener instanceof RequestProgressListener ) {
                            Ln.v ( "Notifying %s", listener.getClass ( ).getSimpleName ( ) );
                            String threadName = getThreadName ( listener );
                            if ( threadName == null ) {
                                ( ( RequestProgressListener ) listener ).onRequestProgressUpdate ( progress );
                            } else {
                                HandlerThread.post ( threadName, new Runnable ( ) {
                                    @Override
                                    public void run ( ) {
                                        ( ( RequestProgressListener ) listener ).onRequestProgressUpdate ( progress );
                                    }
                                } );
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Sends onRequestNotFound only to listeners that implement PendingRequestListener. The
     * class-level suppression covers the casts inside run.
     */
    @SuppressWarnings ( "unchecked" )
    private static class NotFoundRunnable implements Runnable {
        private final Set < RequestListener < ? > > listeners;

        NotFoundRunnable ( Set < RequestListener < ? > > listeners ) {
            this.listeners = listeners;
        }

        @Override
        public void run ( ) {
            if ( listeners != null ) {
                Ln.v ( "Notifying " + ( listeners.size ( ) ) + " listeners of request not found" );
                synchronized ( listeners ) {
                    for ( final RequestListener < ? > listener : listeners ) {
                        // Null entries fail this instanceof test and are skipped.
                        if ( listener instanceof PendingRequestListener ) {
                            Ln.v ( "Notifying %s", listener.getClass ( ).getSimpleName ( ) );
                            String threadName = getThreadName ( listener );
                            if ( threadName == null ) {
                                ( ( PendingRequestListener ) listener ).onRequestNotFound ( );
                            } else {
                                HandlerThread.post ( threadName, new Runnable ( ) {
                                    @Override
                                    public void run ( ) {
                                        ( ( PendingRequestListener ) listener ).onRequestNotFound ( );
                                    }
                                } );
                            }
                        }
                    }
                }
            }
        }

    }
}
