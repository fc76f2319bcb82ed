/*
 * Runnable that dispatches on kind to one of three calls, casting the untyped target and argument
 * to what that call needs: activity and lifecycle event, frame layout and callback, or state
 * reporter and one-argument callback.
 */
package com.yahoo.rn.video;

import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Deferred action on a target with one argument, selected by kind. */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public DeferredAction(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }
    /**
     * A target or arg of the wrong type for its kind throws ClassCastException only when run, not
     * when constructed.
     */
    @Override public void run() {
        switch (kind) {
            // Only the event's name is passed on.
            case 0: PipController.reassertPipOnResume((ComponentActivity) target, ((Lifecycle.Event) arg).name()); return;
            case 1: RotationOverlay.revealWhenReady((FrameLayout) target, (Function0) arg, 0, null); return;
            default: ((PlayerStateReporter) target).withSnapshot((Function1) arg); return;
        }
    }
}
