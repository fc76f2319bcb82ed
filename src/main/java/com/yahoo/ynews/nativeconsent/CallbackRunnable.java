/*
 * Runs one of several deferred actions as a Runnable, with an integer case index choosing the
 * behaviour.
 */
package com.yahoo.ynews.nativeconsent;

import kotlin.jvm.functions.Function0;

public final class CallbackRunnable implements Runnable {
    public final int caseIndex;
    public final Object target;

    public CallbackRunnable(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Cases 0 and 1 both invoke target as a Function0; any other index treats target as a
        // PrivacyBannerHostView and runs its measure-and-layout step, so target must match the
        // index or the cast throws ClassCastException.
        switch (this.caseIndex) {
            case 0:
                ((Function0) this.target).invoke();
                return;
            case 1:
                ((Function0) this.target).invoke();
                return;
            default:
                PrivacyBannerHostView.runMeasureAndLayout((PrivacyBannerHostView) this.target);
                return;
        }
    }
}
