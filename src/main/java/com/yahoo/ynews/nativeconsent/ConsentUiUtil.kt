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
    internal fun logListenerError(error: Throwable) {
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
    internal fun runOnMainThread(body: () -> Unit) {
        // Running inline on the main thread keeps order with the caller; posting would defer it
        // behind queued messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            body.invoke()
            return
        }
        // Returns before body runs, so callers must not rely on its effects afterwards.
        mainHandler.value.post(body)
    }
}
