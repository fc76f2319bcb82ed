package com.dratemex.mobile.client.android.player

import android.os.Looper
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.log.TinyLogger

/**
 * Uncaught-exception handler that swallows NullPointerExceptions thrown from inside
 * the IMA SDK on the current thread when that thread has no Looper.
 *
 * Any other throwable is passed to [ImaNpeShield.defaultUncaughtHandler], or only
 * logged when there is none.
 */
internal class NpeShieldExceptionHandler : Thread.UncaughtExceptionHandler {
    /**
     * All conditions must hold: same thread as the caller, no Looper, an NPE, and an IMA-internal
     * top frame.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // Only claim NPEs whose top stack frame lies in IMA SDK internals.
        val isIma = thread === Thread.currentThread() &&
            Looper.myLooper() == null &&
            throwable is NullPointerException &&
            (throwable.stackTrace.firstOrNull()?.let {
                // Only the first stack frame is checked; an NPE raised in app code called from IMA
                // is not claimed.
                it.className.startsWith("com.google.ads.interactivemedia.v3.internal.") ||
                    it.className.startsWith("com.google.ads.interactivemedia.v3.impl.")
            } ?: false)
        if (isIma) {
            // Counts every swallowed NPE so the number of survivals can be read later.
            ImaNpeShield.swallowedImaNpeSurvivals.incrementAndGet()
            val topFrame = throwable.stackTrace.firstOrNull()?.toString() ?: "<no-frame>"
            val msg = "swallowed IMA-internal NPE on thread=${thread.name} top=$topFrame"
            SponsoredMomentsLogger.logWarning(TAG, msg, throwable)
            // Also write it to the TinyLogger log.
            try {
                // Any failure while writing the log is caught so that logging never raises a
                // second uncaught exception.
                TinyLogger.log(TAG, msg, throwable)
            } catch (e: Throwable) {
                // best-effort; never let log persistence re-fail
            }
            // Returning here swallows the throwable, so the default handler never sees it.
            return
        }
        // Anything else goes to the previously installed default uncaught handler.
        val handler = ImaNpeShield.defaultUncaughtHandler
        if (handler != null) {
            // Anything not claimed is forwarded to the saved default handler unchanged.
            handler.uncaughtException(thread, throwable)
        } else {
            // no previous handler — log + drop, never rethrow.
            SponsoredMomentsLogger.logError(TAG, "unhandled throwable on thread=${thread.name}", throwable)
        }
    }

    companion object {
        private const val TAG = "ImaInternalNpeShield"
    }
}
