/*
 * Results are posted through the Handler given to the constructor and forwarded to the current
 * Receiver; with none set, they are dropped. Calling setReceiver(null) detaches the listener.
 */
package com.belmetra.mobile.pdf;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands PdfDownloadService's results to the screen that is listening, if any.
 */
public class PdfResultReceiver extends ResultReceiver {

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver receiver;

    /**
     * With a null handler, ResultReceiver calls onReceiveResult on the sender's thread.
     */
    public PdfResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }
}
