/*
 * Contract for attaching to, detaching from, and checking attachment to a LifecycleDispatcher.
 */
package com.belmetra.mobile.ui.security;

public interface LifecycleDelegate {

    void attachToLifecycle(final LifecycleDispatcher dispatcher);

    void detachFromLifecycle(final LifecycleDispatcher dispatcher);

    boolean isAttached(final LifecycleDispatcher dispatcher);
}
