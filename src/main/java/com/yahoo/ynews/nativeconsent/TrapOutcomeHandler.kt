package com.yahoo.ynews.nativeconsent

import android.os.Handler

/**
 * Handles a trap outcome in this order: (1) persist the outcome, (2) cancel the pending timers,
 * (3) update the store state, (4) hand off sign-in when the outcome asks for it, (5) finish the activity.
 */
internal class TrapOutcomeHandler(private val activity: ConsentTrapActivity) : (Outcome) -> Unit {
    override fun invoke(outcome: Outcome) {
        // No GUID extra means the outcome is persisted with null event data.
        val args = activity.intent.getStringExtra("com.yahoo.ynews.nativeconsent.EXTRA_ACCOUNT_GUID")
            ?.let { ConsentEventData(it) }
        val launchSignIn = outcome.isSignIn
        val store = ConsentStore.sharedInstance.value
        val handOffSignIn = SwitchedSupplier(1)
        val finish = { activity.finish() }

        persistOutcome(activity, args, outcome)
        // Both timers are removed before the state changes so a pending timeout cannot fire after
        // the outcome is settled.
        store.pendingEvent?.let { timer ->
            ((timer.b_4 as ConsentCallbackContinuation).callbackTarget as Handler).removeCallbacks(timer.c_2 as Runnable)
        }
        store.pendingEvent = null
        store.lastEvent?.let { timer ->
            ((timer.b_4 as ConsentCallbackContinuation).callbackTarget as Handler).removeCallbacks(timer.c_2 as Runnable)
        }
        store.lastEvent = null
        store.updateState(ConsentUpdateAction(true, launchSignIn))
        // The finally block finishes the activity even when the sign-in hand-off throws.
        if (launchSignIn) {
            try {
                handOffSignIn()
            } finally {
                finish()
            }
        } else {
            finish()
        }
    }
}
