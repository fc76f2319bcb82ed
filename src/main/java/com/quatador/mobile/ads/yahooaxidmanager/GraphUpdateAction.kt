/*
 * Computes request timing for an AxidEligibilityState in one of two modes, chosen only by
 * constructor argument order. LastAttempt sets lastAttemptTime to a backoff from now after a
 * refresh, or to the earliest signal expiry when the stored result still matches current consent,
 * or otherwise pulls a future time back to now. Eligible then sets eligible to whether the current
 * time has reached lastAttemptTime.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.ExtentBlock
import bravelio.k

class GraphUpdateAction : ExtentBlock<AxidEligibilityState> {
    private var action = Action.LastAttempt
    private var graph: k? = null
    private var state: AxidEligibilityState? = null

    constructor(graph: k?, state: AxidEligibilityState?) {
        this.action = Action.Eligible
        this.graph = graph
        this.state = state
    }

    constructor(state: AxidEligibilityState?, graph: k?) {
        this.action = Action.LastAttempt
        this.graph = graph
        this.state = state
    }

    private enum class Action {
        LastAttempt, Eligible
    }

    /**
     * The it parameter is not read; both branches use the state and graph given to the
     * constructor, and both must be non-null.
     */
    override fun invoke(it: AxidEligibilityState) {
        when (action) {
            Action.Eligible -> {
                val st = graph!!.a
                // Current time is graph.a?.b when present, else the system clock. Example: with
                // lastAttemptTime 5000, now 4999 gives false and now 5000 gives true.
                val actualMillis = st?.b ?: System.currentTimeMillis()
                state!!.eligible.i(actualMillis >= state!!.lastAttemptTime.j())
            }

            Action.LastAttempt -> {
                val state = state!!
                val refreshNode = state.refreshNode
                val settings = state.settings
                val lastAttemptTime = state.lastAttemptTime

                // If refresh requested
                refreshNode.a()
                if (refreshNode.f) {
                    // Calculate retry interval
                    val st = graph!!.a
                    val actualMillis = st?.b ?: System.currentTimeMillis()
                    val intervals = settings.intervals.j()
                    // Attempt 1 uses the first interval, and higher counts stay on the last one;
                    // zero attempts also use the first interval, and the index is used only if
                    // intervals is non-empty.
                    val index = (state.attempts.j() - 1).coerceAtMost(intervals.size - 1).coerceAtLeast(0)
                    // Example with intervals [30, 60, 300]: attempts 1 gives index 0 and 30000 ms;
                    // attempts 5 gives min(4, 2) = 2 and 300000 ms, added to now.
                    val interval = if (intervals.isNotEmpty()) {
                        (intervals[index] * 1000).toLong()
                    } else {
                        0L
                    }
                    lastAttemptTime.i(actualMillis + interval)
                } else {
                    val lastResult = state.dspSignal.j()
                    val resolvedUss = settings.freshEidSignal.j()
                    val lastResponse = state.session.lastResponse.j() ?: false
                    val isLastResultFresh = lastResult != null &&
                            lastResult.consentRecordHash == state.consentString.j() &&
                            lastResult.lat == lastResponse

                    // The result counts as fresh only if its hash equals the current consentString
                    // and its lat matches lastResponse, with a missing lastResponse read as false.
                    if (isLastResultFresh && lastResult != null) {
                        val entries = listOfNotNull(lastResult, resolvedUss)
                        val minExpiration = entries
                            .mapNotNull { com.facebook.imagepipeline.systrace.SignalExpirations.expirationSeconds(it) }
                            .minOrNull()

                        // Seconds become milliseconds and the smallest wins, so 3600 and 1800 give
                        // 1800000; with no expirations, Long.MAX_VALUE keeps eligible false.
                        lastAttemptTime.i(if (minExpiration != null) minExpiration * 1000 else Long.MAX_VALUE)
                    } else {
                        val st = graph!!.a
                        val actualMillis = st?.b ?: System.currentTimeMillis()
                        // A stale or missing result only moves lastAttemptTime back to now, never
                        // later, so the next Eligible check passes.
                        if (lastAttemptTime.j() > actualMillis) {
                            lastAttemptTime.i(actualMillis)
                        }
                    }
                }
            }
        }
    }
}
