/*
 * Static helper that routes Intents and receiver registrations either to the in-process
 * LocalBroadcastManager or to the system-wide broadcast methods of the application instance from
 * CoreApplication.getInstance(). Local and global registrations are separate, so a receiver must
 * be unregistered through the same channel it was registered on. The synchronous send runs local
 * receivers on the main thread and, from any other thread, blocks the caller until they finish or
 * two seconds pass.
 */
package com.belmetra.mobile.utils.broadcast;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.belmetra.mobile.CoreApplication;
import com.belmetra.mobile.utils.log.Log;

public final class BroadcastManager {

    private static final String TAG = "BroadcastManager";

    private BroadcastManager() {
        super();
    }

    /**
     * Only queues the Intent; local receivers run later on the main thread, so this returns before
     * any of them has run.
     */
    public static void sendLocalBroadcast(
            @NonNull final Intent intent) {

        LocalBroadcastManager.getInstance(CoreApplication.getInstance()).sendBroadcast(intent);
    }

    public static void sendLocalBroadcastSync(
            @NonNull final Intent intent) {

        sendLocalBroadcastSyncInternal(intent);
    }

    public static void sendGlobalBroadcast(
            @NonNull final Intent intent) {

        CoreApplication.getInstance().sendBroadcast(intent);
    }

    public static void registerLocalReceiver(
            @NonNull final android.content.BroadcastReceiver broadcastReceiver,
            @NonNull final IntentFilter intentFilter) {

        LocalBroadcastManager.getInstance(CoreApplication.getInstance())
                .registerReceiver(broadcastReceiver, intentFilter);
    }

    public static void registerGlobalReceiver(
            @NonNull final android.content.BroadcastReceiver broadcastReceiver,
            @NonNull final IntentFilter intentFilter) {

        CoreApplication.getInstance().registerReceiver(broadcastReceiver, intentFilter);
    }

    public static void unregisterLocalReceiver(
            @NonNull final android.content.BroadcastReceiver broadcastReceiver) {

        LocalBroadcastManager.getInstance(CoreApplication.getInstance())
                .unregisterReceiver(broadcastReceiver);
    }

    public static void unregisterGlobalReceiver(
            @NonNull final android.content.BroadcastReceiver broadcastReceiver) {

        CoreApplication.getInstance().unregisterReceiver(broadcastReceiver);
    }

    private static void sendLocalBroadcastSyncInternal(
            final Intent intent) {

        // myLooper() is null on a thread without a looper, so such threads also take the waiting
        // branch; on the main thread sendBroadcastSync runs the matching receivers right here.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LocalBroadcastManager.getInstance(CoreApplication.getInstance())
                    .sendBroadcastSync(intent);

        } else {

            // Deliver on the main thread and wait (up to 2 seconds) until it is done.
            final Object lock = new Object();
            final Runnable mainThreadTask = new Runnable() {
                @Override
                public void run() {

                    LocalBroadcastManager.getInstance(CoreApplication.getInstance())
                            .sendBroadcastSync(intent);

                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            };

            final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

            // The post happens while the lock is held, so the task's notifyAll cannot fire before
            // wait() has released the lock and started waiting.
            synchronized (lock) {

                mainThreadHandler.post(mainThreadTask);

                try {
                    // Returns on notify or after 2000 ms; on timeout the caller goes on while the
                    // posted broadcast may still run later.
                    lock.wait(2000);
                } catch(InterruptedException e) {
                    Log.d(TAG, "Spent too much time waiting for broadcast to be processed", e);
                    // Restores the interrupt flag that wait() cleared, so callers can still see
                    // it.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

}
