/*
 * Captures the activity and flag so the PipController.setPlaying call can run later through a
 * Function0; each invoke repeats the call and returns Unit.
 */
package com.yahoo.rn.video;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Forwards the activity and flag to [PipController.setPlaying]. */
public final class PipToggleAction implements Function0 {
    public final Activity activity;
    public final boolean enable;
    public PipToggleAction(Activity activity, boolean enable) {
        this.activity = activity;
        this.enable = enable;
    }
    @Override
    public Object invoke() {
        PipController.setPlaying(activity, enable);
        return Unit.INSTANCE;
    }
}
