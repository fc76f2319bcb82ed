/*
 * Runs a one-shot diagnosis after a failed FCM token request and reports it to JavaScript. It
 * first maps the Play services availability check to a string. It then races three paths to settle
 * one promise: a timeout posted on the main looper, the token task's completion listener, and a
 * synchronous throw. All three call resolveOnce with a shared AtomicBoolean and a Ref cell that
 * holds the timeout runnable, so the first path wins and the pending timeout is cancelled.
 */
package com.yahoo.ynews.nativeapplifecycle

import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.messaging.FirebaseMessaging
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

public class FcmDiagnosticsModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("YNewsFcmDiagnostics")

        AsyncFunction("diagnoseTokenFailure") { timeout: Double, promise: Promise ->
            val timeoutMs = timeout.toLong()
            val context = appContext.reactContext
                ?.applicationContext
            // Gives "context_unavailable" without a context. Gives "availability_check_failed" if
            // the check or the name lookup throws. Otherwise gives the status name, or "code_<n>"
            // for a code missing from the table.
            val playServices = if (context == null) {
                "context_unavailable"
            } else {
                runCatching {
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                }
                    .mapCatching { code ->
                        StartupMetrics.playServicesStatusNames[code] ?: "code_$code"
                    }
                    .getOrElse { "availability_check_failed" }
            }
            // Shared by the timeout, the listener and the catch block so that only the first of
            // them settles the promise.
            val resolved = AtomicBoolean(false)
            // The cell lets resolveOnce cancel the timeout without a field on the module. It is
            // filled before postDelayed, so the cell is set before the runnable can run.
            val timeoutRunnableRef = Ref.ObjectRef<Runnable?>()

            val timeoutRunnable = Runnable {
                FcmDiagnosticsModule.resolveOnce(
                    resolved, timeoutRunnableRef, promise, playServices, "timeout", emptyList<Any>()
                )
            }
            timeoutRunnableRef.element = timeoutRunnable
            // The delay is clamped: a timeout of 500.7 becomes 500 and then 1000 ms, and 45000
            // becomes 30000 ms.
            FcmDiagnosticsModule.mainHandler.postDelayed(
                timeoutRunnable,
                timeoutMs.coerceIn(1_000L, 30_000L)
            )

            try {
                // A failed task reports "failed_again" with the cause chain of its exception; a
                // successful one reports "succeeded" with an empty chain.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    val outcome = if (task.isSuccessful) "succeeded" else "failed_again"
                    val causeChain = task.exception?.let { StartupMetrics.causeChain(it) } ?: emptyList<Any>()
                    FcmDiagnosticsModule.resolveOnce(
                        resolved, timeoutRunnableRef, promise, playServices, outcome, causeChain
                    )
                }
            } catch (t: Throwable) {
                // Reached when getting the instance or starting the token request throws, so the
                // promise settles at once instead of waiting for the timeout.
                FcmDiagnosticsModule.resolveOnce(
                    resolved, timeoutRunnableRef, promise, playServices, "failed_again",
                    StartupMetrics.causeChain(t)
                )
            }
        }
    }

    companion object {
        /**
         * One handler on the main looper for every call, so each timeout runs on the main thread.
         */
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        /** Resolves the promise only once and cancels the pending timeout. */
        @JvmStatic
        fun resolveOnce(
            resolved: AtomicBoolean,
            timeoutRunnableRef: Ref.ObjectRef<Runnable?>,
            promise: Promise,
            playServices: String,
            retryOutcome: String,
            causeChain: List<*>
        ) {
            // Only the first caller flips the flag; later calls return without touching the
            // promise.
            if (!resolved.compareAndSet(false, true)) return
            // When the timeout itself is the winner, removing its already-running callback has no
            // effect.
            timeoutRunnableRef.element?.let(mainHandler::removeCallbacks)
            promise.resolve(
                mapOf(
                    "playServices" to playServices,
                    "retryOutcome" to retryOutcome,
                    "causeChain" to causeChain,
                )
            )
        }
    }
}
