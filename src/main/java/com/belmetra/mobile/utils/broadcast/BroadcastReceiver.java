/*
 * Base class for receivers that wraps one platform receiver, tracks whether it is registered
 * through the local and global channels of BroadcastManager, and forwards each delivery to the
 * subclass's onReceive, either on the delivering thread or on a named HandlerThread.
 */
package com.belmetra.mobile.utils.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belmetra.mobile.utils.threading.HandlerThread;

public abstract class BroadcastReceiver {

    @Nullable
    private final String threadName;
    /**
     * Volatile because the delivery callback reads these flags outside the synchronized register
     * and unregister methods.
     */
    private volatile boolean isRegisteredLocal;
    private volatile boolean isRegisteredGlobal;

    private final android.content.BroadcastReceiver receiver =
            new android.content.BroadcastReceiver() {

                @Override
                public void onReceive(final Context context, final Intent intent) {

                    // Deliveries arriving after both flags were cleared are dropped; either flag
                    // alone is enough, so the one inner receiver serves both channels.
                    if (isRegisteredLocal || isRegisteredGlobal == true) {
                        if (threadName == null) {
                            BroadcastReceiver.this.onReceive(context, intent);
                        } else {
                            // With a thread name, delivery is handed to that named worker thread,
                            // which is created on its first use.
                            HandlerThread.post(threadName, new Runnable() {
                                @Override
                                public void run() {
                                    BroadcastReceiver.this.onReceive(context, intent);
                                }
                            });
                        }
                    }
                }
            };

    public BroadcastReceiver(
            @Nullable final String threadName) {

        super();

        this.isRegisteredLocal = false;
        this.isRegisteredGlobal = false;
        this.threadName = threadName;
    }

    public BroadcastReceiver() {
        this(null);
    }

    public synchronized void registerLocal(
            @NonNull final IntentFilter intentFilter) {

        // A second call while registered is ignored, including its filter; synchronized makes the
        // check, the set and the registration one atomic step.
        if (isRegisteredLocal == false) {
            isRegisteredLocal = true;
            BroadcastManager.registerLocalReceiver(receiver, intentFilter);
        }
    }

    public synchronized void registerGlobal(
            @NonNull final IntentFilter intentFilter) {

        if (isRegisteredGlobal == false) {
            isRegisteredGlobal = true;
            BroadcastManager.registerGlobalReceiver(receiver, intentFilter);
        }
    }

    public synchronized void unregisterLocal() {

        // The flag is cleared before unregistering, so a broadcast already in flight is dropped by
        // the check in the inner receiver.
        if (isRegisteredLocal == true) {
            isRegisteredLocal = false;
            BroadcastManager.unregisterLocalReceiver(receiver);
        }
    }

    public synchronized void unregisterGlobal() {

        if (isRegisteredGlobal == true) {
            isRegisteredGlobal = false;
            BroadcastManager.unregisterGlobalReceiver(receiver);
        }
    }

    protected abstract void onReceive(
            final Context context,
            final Intent intent);

}
