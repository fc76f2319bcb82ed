/*
 * Only ON_START and ON_STOP reach the receiver; the any-event pass and every other event fall
 * through without a call.
 */
package com.yahoo.doubleplay.common.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

// Lifecycle adapter that starts and stops visibility tracking on start and stop events
public class ViewVisibilityTracker_LifecycleAdapter implements
        GeneratedAdapter {

    public final ViewVisibilityTracker myReceiver;

    public ViewVisibilityTracker_LifecycleAdapter(ViewVisibilityTracker receiver) {
        this.myReceiver = receiver;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // A present logger must approve the method name first, which stops startTracking from
            // running twice when the same event arrives through more than one adapter; with no
            // logger the call always happens.
            if (!hasLogger || logger.approveCall("startTracking", 1)) {
                myReceiver.startTracking();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stopTracking", 1)) {
                myReceiver.stopTracking();
            }
        }
    }
}
