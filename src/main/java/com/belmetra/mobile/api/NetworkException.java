/*
 * A checked exception for transport failures. One constructor wraps only a cause, and the public
 * one also takes a message.
 */
package com.belmetra.mobile.api;

public class NetworkException extends Exception {

    NetworkException(Throwable t) {
        super(t);
    }

    public NetworkException(final String message, final Throwable throwable) {
        super(message, throwable);
    }
}
