/*
 * Captures the activity and both flags at construction so the eligibility call can run later
 * through any Function0 consumer; each invoke repeats the call and returns Unit.
 */
package com.yahoo.rn.video;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Forwards the activity and both flags to [PipController.setPipEligibility]. */
public final class PipEnterAction implements Function0 {
    public final Activity activity;
    public final boolean autoEnter;
    public final boolean seamless;
    public PipEnterAction(Activity activity, boolean autoEnter, boolean seamless) {
        this.activity = activity;
        this.autoEnter = autoEnter;
        this.seamless = seamless;
    }
    @Override
    public Object invoke() {
        PipController.setPipEligibility(activity, autoEnter, seamless);
        return Unit.INSTANCE;
    }
}
