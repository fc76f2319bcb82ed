package com.google.firebase.inappmessaging.internal

/**
 * Under its shrunk name, a task handed to a scheduler, by kind. Kind 21 is a pending main-thread
 * timeout of the consent UI store: [b_4] is its scheduler (a ConsentCallbackContinuation holding
 * the main Handler) and [c_2] the Runnable posted on it, which cancelling removes.
 */
class t(@JvmField val a_6: Int, @JvmField val b_4: Any?, @JvmField val c_2: Any?) {
    /** Kind 21: takes the posted runnable off its scheduler's Handler. */
    fun cancel() {
        ((b_4 as com.yahoo.ynews.nativeconsent.ConsentCallbackContinuation).callbackTarget as android.os.Handler)
            .removeCallbacks(c_2 as Runnable)
    }
}
