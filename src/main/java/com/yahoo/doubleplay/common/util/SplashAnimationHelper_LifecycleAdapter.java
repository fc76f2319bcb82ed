/*
 * Maps four lifecycle events onto the receiver's animation methods: ON_START starts, ON_RESUME
 * resumes, ON_PAUSE pauses and ON_DESTROY clears, while ON_CREATE, ON_STOP and the any-event pass
 * do nothing.
 */
package com.yahoo.doubleplay.common.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Lifecycle adapter that forwards start, resume, pause and destroy events
 * to the {@link SplashAnimationHelper}.
 **/
public class SplashAnimationHelper_LifecycleAdapter implements
        GeneratedAdapter {

    public final SplashAnimationHelper myReceiver;

    public SplashAnimationHelper_LifecycleAdapter(SplashAnimationHelper
                                                   receiver) {
        this.myReceiver = receiver;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no handler for every event, so the any-event pass returns at once.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a logger, the call goes through only if approveCall accepts this name, which
            // keeps the method from running twice when several adapters see the same event;
            // without a logger it is always called.
            if (!hasLogger || logger.approveCall("startAnimation", 1)) {
                myReceiver.startAnimation();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("resumeAnimation", 1)) {
                myReceiver.resumeAnimation();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("pauseAnimation", 1)) {
                myReceiver.pauseAnimation();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("clearAnimation", 1)) {
                myReceiver.clearAnimation();
            }
        }
    }
}
