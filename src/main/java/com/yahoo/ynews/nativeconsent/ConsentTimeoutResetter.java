/*
 * Holds two reset actions on a ConsentStore, chosen by case index. Case 0 cancels both scheduled
 * callbacks, the pending event and the last event, by removing their runnables from the handler.
 * It then clears both fields and applies a ConsentUpdateAction(false, false) state update. Any
 * other index only drops the pending event and applies a case-13 DidomiActionLambda.
 */
package com.yahoo.ynews.nativeconsent;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConsentTimeoutResetter implements Function0 {
    public final int caseIndex;
    public final ConsentStore owner;

    public ConsentTimeoutResetter(ConsentStore d, int i) {
        this.caseIndex = i;
        this.owner = d;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                ConsentStore consentStore = this.owner;
                com.google.firebase.inappmessaging.internal.t pending = consentStore.pendingEvent;
                // In each stored entry, b_4 holds the continuation whose callbackTarget is the
                // Handler, and c_2 holds the runnable posted to it. Removal must use that same
                // runnable instance, or the queued callback still fires.
                if (pending != null) {
                    ConsentCallbackContinuation consentCallbackContinuation = (ConsentCallbackContinuation) pending.b_4;
                    CallbackRunnable callbackRunnable = (CallbackRunnable) pending.c_2;
                    ((Handler) consentCallbackContinuation.callbackTarget).removeCallbacks(callbackRunnable);
                }
                // Cleared after cancelling, so a later reset sees null and skips removeCallbacks.
                consentStore.pendingEvent = null;
                com.google.firebase.inappmessaging.internal.t last = consentStore.lastEvent;
                if (last != null) {
                    ConsentCallbackContinuation consentCallbackContinuation2 = (ConsentCallbackContinuation) last.b_4;
                    CallbackRunnable callbackRunnable2 = (CallbackRunnable) last.c_2;
                    ((Handler) consentCallbackContinuation2.callbackTarget).removeCallbacks(callbackRunnable2);
                }
                consentStore.lastEvent = null;
                consentStore.updateState(new ConsentUpdateAction(false, false));
                return Unit.INSTANCE;
            default:
                ConsentStore consentStore2 = this.owner;
                consentStore2.pendingEvent = null;
                consentStore2.updateState(new DidomiActionLambda(13));
                return Unit.INSTANCE;
        }
    }
}
