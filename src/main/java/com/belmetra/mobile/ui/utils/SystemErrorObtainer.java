/*
 * Decides whether a failed server request should be retried, based on the error code it returned.
 * Only the specific system error code leads to a retry, with delays that grow from 1 to 3 to 5
 * seconds. On the fourth such error in a row, or on any other code, the counter resets and the
 * listener is told to stop. Retries are posted on a handler tied to the creating thread's looper.
 */
package com.belmetra.mobile.ui.utils;

import android.os.Handler;

import com.belmetra.mobile.api.json.error.SystemError;

public class SystemErrorObtainer {

    private static final int FIRST_REQUEST_DELAY = 1000;
    private static final int SECOND_REQUEST_DELAY = 3000;
    private static final int THIRD_REQUEST_DELAY = 5000;
    private static final String SYSTEM_ERROR = "-10700";

    /**
     * onRepeatRequest is called to send the request again; onStopRepeatRequest ends the retry
     * cycle.
     */
    public interface RepeatServerRequest {

        void onRepeatRequest();

        void onStopRepeatRequest();
    }

    private RepeatServerRequest listener;
    /**
     * Counts retries already scheduled in the current cycle, from 0 to 3.
     */
    private int currentIteration;
    private Handler handler;

    public SystemErrorObtainer(RepeatServerRequest listener) {
        this.listener = listener;
        currentIteration = 0;
        // The no-argument Handler binds to the looper of the thread that constructs this object,
        // so that thread must have one.
        handler = new Handler();
    }

    public void obtainError(SystemError systemError) {
        // This check runs before the code is read, so after three retries any error stops the
        // cycle.
        if (currentIteration == 3) {
            currentIteration = 0;
            listener.onStopRepeatRequest();
        } else if (systemError.getCode() != null && systemError.getCode().equals(SYSTEM_ERROR)) {
            // The iteration chooses the delay: 0 gives 1000 ms, 1 gives 3000 ms, and 2 gives 5000
            // ms.
            int delay = currentIteration == 0 ? FIRST_REQUEST_DELAY
                    : (currentIteration == 1 ? SECOND_REQUEST_DELAY : THIRD_REQUEST_DELAY);
            currentIteration++;
            // The retry runs after the delay, and the listener is checked for null again at that
            // time.
            handler.postDelayed(() -> {
                if(listener != null) {
                    listener.onRepeatRequest();
                }
            }, delay);
        } else {
            // A different or missing code resets the counter, so the next system error starts
            // again at the 1-second delay.
            currentIteration = 0;
            listener.onStopRepeatRequest();
        }
    }
}
