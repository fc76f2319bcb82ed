/*
 * Ties a FragmentListenerHelper to a lifecycle: ON_START calls attach and ON_STOP calls detach,
 * and every other event does nothing.
 */
package com.yahoo.doubleplay.common.ui.fragment;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FragmentListenerHelper_LifecycleAdapter implements GeneratedAdapter {

    public final FragmentListenerHelper mReceiver;

    public FragmentListenerHelper_LifecycleAdapter(FragmentListenerHelper receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // A call with onAny set returns without effect. With no logger, each matching event calls
        // through; with a logger, approveCall must agree for that method name.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("attach", 1)) {
                mReceiver.attach();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("detach", 1)) {
                mReceiver.detach();
            }
        }
    }
}
