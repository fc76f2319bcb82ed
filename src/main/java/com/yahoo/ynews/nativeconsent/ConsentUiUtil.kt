package com.yahoo.ynews.nativeconsent

import android.os.Handler
import android.os.Looper
import android.util.Log

/**
 * Logging and main-thread helpers for the consent UI.
 */
internal object ConsentUiUtil {
    /**
     * Logs that the Didomi UI listener could not be registered; the Didomi
     * state then stays not-ready.
     */
    @JvmStatic
    fun logListenerError(error: Throwable) {
        Log.w(
            "NativeConsent",
            "consentUi Didomi listener not registered; Didomi state stays not-ready",
            error,
        )
    }

    /** Handler on the main looper, created on first use. */
    private val mainHandler = kotlin.lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs [body] on the main thread: synchronously when already there,
     * otherwise posted and returning immediately.
     */
    @JvmStatic
    fun runOnMainThread(body: () -> Any?) {
        // Running inline on the main thread keeps order with the caller; posting would defer it
        // behind queued messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            body.invoke()
            return
        }
        // Returns before body runs, so callers must not rely on its effects afterwards.
        mainHandler.value.post { body() }
    }

    /** The trap sign-in hand-off that the module installs while it exists (kind 0: onConsentTrapSignIn). */
    @JvmField
    internal var trapSignInHook: ModuleTaskLambda? = null

    /** Makes [state] the scope that the consent UI state follows (DeferredAction kind 2). */
    internal fun setTrapState(state: ConsentTrapState) {
        DeferredAction(state, 2).invoke()
    }
}
