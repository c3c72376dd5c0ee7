/*
 * Runs Runnables on named background looper threads or on the main thread. Each name maps to one
 * started platform HandlerThread, created lazily on the first post under the class lock and kept
 * in a static map that nothing in this class removes from, so a named thread lives for the rest of
 * the process. A null name routes to the main thread; a zero-delay post from a named thread onto
 * itself runs inline instead of being queued.
 */
package com.belmetra.mobile.utils.threading;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class HandlerThread {
    
    /**
     * Guarded by the class lock: postDelayed reads it and createAndStartHandlerThread writes it,
     * both only inside that lock.
     */
    private static final Map<String, android.os.HandlerThread> THREADS = new HashMap<>();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    
    private HandlerThread() {
        super();
    }
    
    public static boolean post(@Nullable final String threadName, 
            @NonNull final Runnable runnable) {
        
        return postDelayed(threadName, runnable, 0);
    }
    
    public static boolean postDelayed(@Nullable final String threadName,
            @NonNull final Runnable runnable,
            final long delayMs) {
        
        final boolean result;
        
        if (threadName != null ) {

            boolean runInline = false;

            synchronized (HandlerThread.class) {

                final android.os.HandlerThread handlerThread = THREADS.get(threadName);

                if (handlerThread == null) {

                    result = postDelayed(
                            createAndStartHandlerThread(threadName),
                            runnable,
                            delayMs);

                } else if (Thread.currentThread() == handlerThread && delayMs == 0) {

                    // Runs inline once the class lock is released, so posts from other threads
                    // do not wait on it.
                    runInline = true;

                    result = true;

                } else {

                    result = postDelayed(
                            handlerThread,
                            runnable,
                            delayMs);
                }
            }

            // Example: code on thread "io" posting to "io" with delay 0 runs synchronously here
            // and returns true, rather than after the current task.
            if (runInline) {
                runnable.run();
            }
        } else {
            result = postOnMainThread(runnable, delayMs);
        }
        
        return result;
    }

    public static boolean postOnMainThread(
            @NonNull final Runnable runnable) {

        return postOnMainThread(false, runnable, 0);
    }


    public static boolean postOnMainThread(
            @NonNull final Runnable runnable,
            final long delayMs) {

        return postOnMainThread(false, runnable, delayMs);
    }

    public static boolean postOnMainThread(
            final boolean runNowIfOnMainThread,
            @NonNull final Runnable runnable,
            final long delayMs) {

        final Handler handler = MAIN_HANDLER;
        final boolean result;

        // Runs inline only when asked, already on the main looper and with zero delay; otherwise
        // it is queued and the result is whether the Handler accepted it.
        if (runNowIfOnMainThread == true &&
                Looper.myLooper() == handler.getLooper()&&
                delayMs == 0) {

            runnable.run();

            result = true;
        } else {
            result = handler.postDelayed(runnable, delayMs);
        }

        return result;
    }
    
    @NonNull
    private static android.os.HandlerThread createAndStartHandlerThread(@Nullable final String threadName) {

        final android.os.HandlerThread result = new android.os.HandlerThread(threadName);

        // Stored before start(); the caller holds the class lock, so no other post can create a
        // second thread for the same name.
        THREADS.put(threadName, result);

        result.start();
        
        return result;
    }
    
    private static boolean postDelayed(@NonNull final android.os.HandlerThread handlerThread, 
            @NonNull final Runnable runnable, 
            final long delayMs) {
        
        // getLooper() blocks until the new thread has prepared its looper, so a freshly started
        // thread can be posted to at once; a new Handler is built for every post.
        final Handler handler = new Handler(handlerThread.getLooper());
        
        return handler.postDelayed(runnable, delayMs);
    }


    public static void removeFromMainThread(
            @NonNull final Runnable runnable) {

        final Handler handler = MAIN_HANDLER;
        handler.removeCallbacks(runnable);
    }
}
