/*
 * Runs one step of the AXID retry loop: when the attempt counter is in range and the shared
 * cancelled flag is clear, it launches upsRequestForAxid in a fresh coroutine scope.
 */
package com.quatador.mobile.ads.yahooaxidmanager.client

import com.quatador.mobile.ads.yahooaxidmanager.AxidManager
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpsRequestRunnable(
    private val attemptCounter: Ref.ObjectRef<AtomicInteger>,
    private val request: AxidRequest,
    private val cancelledFlag: Ref.ObjectRef<AtomicBoolean>,
    private val dispatcher: CoroutineContext,
    private val resultRef: Ref.ObjectRef<*>
) : Runnable {
    override fun run() {
        val requestAttempt = attemptCounter.element.get()
        // Counter values up to the back-off list size still run; with three delays, a count of 3
        // runs and 4 stops.
        if (requestAttempt > request.retryBackOffMilliSeconds.size) {
            return
        }
        if (cancelledFlag.element.get().not()) {
            // In this context sum, elements of ioDispatcher replace any with the same key in
            // dispatcher.
            val scope = CoroutineScope(dispatcher + AxidManager.instance.ioDispatcher)
            scope.launch {
                upsRequestForAxid(
                    request, cancelledFlag, attemptCounter, resultRef
                )
            }
        }
    }
}
