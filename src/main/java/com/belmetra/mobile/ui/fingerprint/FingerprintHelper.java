/*
 * Passes FingerprintManager callbacks on to a smaller listener. startAuth begins one attempt bound
 * to a fresh CancellationSignal, and cancel stops it. A system error and a fingerprint that does
 * not match both arrive as authenticationFailed, the mismatch with an empty message, so the
 * listener can tell them apart only by that text.
 */
package com.belmetra.mobile.ui.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Runs one fingerprint authentication and reports its outcome to the listener.
 */
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    public interface FingerprintHelperListener {
        void authenticationFailed(String error);

        void authenticationSucceeded(FingerprintManager.AuthenticationResult result);

        void authenticationHelp(String help);
    }

    private final FingerprintHelperListener listener;
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(FingerprintHelperListener listener) {
        this.listener = listener;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // A fresh signal per attempt, because a cancelled CancellationSignal stays cancelled;
        // cancel acts on the latest one.
        cancellationSignal = new CancellationSignal();
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void cancel() {
        // Before any startAuth there is no signal and the call does nothing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        listener.authenticationFailed(String.valueOf(errString));
    }

    @Override
    public void onAuthenticationFailed() {
        listener.authenticationFailed("");
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        listener.authenticationHelp(String.valueOf(helpString));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        listener.authenticationSucceeded(result);
    }
}
