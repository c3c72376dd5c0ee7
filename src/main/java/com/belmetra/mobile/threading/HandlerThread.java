/*
 * Runs Runnables either on named background looper threads or on the main thread. A static map
 * guarded by the class lock holds one android.os.HandlerThread per name. Each thread is created
 * and started on first use and never removed, so posts with the same name run on the same thread
 * in queue order. A null name sends the task to the main-thread handler instead.
 */
package com.belmetra.mobile.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class HandlerThread {

    private static final Map<String, android.os.HandlerThread> THREADS = new HashMap<>();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HandlerThread() {}

    public static boolean post(String name, Runnable task) {
        return postDelayed(name, task, 0);
    }

    private static boolean postDelayed(String name, Runnable task, long delay) {
        if (name != null) {
            synchronized (HandlerThread.class) {
                android.os.HandlerThread handlerThread = THREADS.get(name);
                if (handlerThread == null) {
                    return postDelayed(createAndStartHandlerThread(name), task, delay);
                } else if (Thread.currentThread() == handlerThread && delay == 0) {
                    task.run();
                    return true;
                } else {
                    return postDelayed(handlerThread, task, delay);
                }
            }
        } else {
            return postOnMainThread(task, delay);
        }
    }

    public static boolean postOnMainThread(Runnable task, long delay) {
        // Passes false, so even a caller already on the main thread gets the task queued rather
        // than run inline.
        return postOnMainThread(false, task, delay);
    }

    private static boolean postOnMainThread(boolean executeImmediately, Runnable task, long delay) {
        Handler mainHandler = MAIN_HANDLER;

        if (executeImmediately && Looper.myLooper() == mainHandler.getLooper() && delay == 0) {
            task.run();
            return true;
        } else {
            return mainHandler.postDelayed(task, delay);
        }
    }

    private static android.os.HandlerThread createAndStartHandlerThread(String name) {
        android.os.HandlerThread handlerThread = new android.os.HandlerThread(name);
        THREADS.put(name, handlerThread);
        handlerThread.start();
        return handlerThread;
    }

    private static boolean postDelayed(android.os.HandlerThread handlerThread, Runnable task, long delay) {
        // getLooper waits until a freshly started thread has prepared its looper. A new Handler is
        // built for each post, and the returned boolean tells whether the message was queued.
        return new Handler(handlerThread.getLooper()).postDelayed(task, delay);
    }

}
