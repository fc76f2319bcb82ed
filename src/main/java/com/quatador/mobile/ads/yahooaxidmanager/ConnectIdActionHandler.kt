/*
 * Advances the ConnectId session state by one step per invoke. The step is fixed by index when the
 * handler is built: 0 takes in a finished request's result, 1 sets nextRequestTime, and any other
 * index recomputes requestDue. Every step works on the AxidSessionNode given to the constructor
 * and never reads the extent passed to invoke. Results reach step 0 as pairs whose first element
 * is the request. A failure raises retryCount and calls optOutStateSignal.f(), and step 1 checks
 * that signal's f flag to choose a backoff time, which the default step later compares with now.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils

/**
 * Same three-step scheme as the SelmeMex handler, applied to the ConnectId session node: 0
 * collects a response, 1 schedules the next request, others recompute whether one is due.
 */
class ConnectIdActionHandler(
    private val state: AxidSessionNode,
    private val clock: bravelio.k,
    private val index: Int,
) : bravelio.ExtentBlock<AxidSessionNode> {
    /**
     * Passes index 2, so a handler built this way only recomputes requestDue.
     */
    constructor(clock: bravelio.k, state: AxidSessionNode) : this(state, clock, 2)

    override fun invoke(extent: AxidSessionNode) {
        when (index) {
            0 -> {
                val ussCompletedSignal = state.ussCompletedSignal
                val optOutStateSignal = state.optOutStateSignal
                val identitySignal = state.identitySignal
                val pendingRequests = state.pendingRequests
                val hasPendingLoad = state.hasPendingLoad
                val retryCount = state.retryCount
                val ussSignal = state.ussSignal
                // When state.g_2.g holds, the pending request is ignored and the cached entry for
                // the hashed guid is passed on instead; a missing store entry or guid passes
                // nothing.
                if (state.g_2.g) {
                    val settingsEntry = state.settings.connectIdStore.j()
                    // Retrieve the cached ConnectId value.
                    val data = settingsEntry?.ids?.get(AxidUtils.hashGuid(state.guid))

                    if (data != null) {
                        hasPendingLoad.i(data)
                    }
                } else {
                    val request = pendingRequests.h()
                    if (request != null) {
                        ussSignal.a()
                        if (ussSignal.f) {
                            ussSignal.a()
                            // Compared by reference, so identitySignal.f() runs only when the
                            // result belongs to the exact request object taken from
                            // pendingRequests.
                            if (ussSignal.h?.first === request) {
                                identitySignal.f()
                            }

                            ussSignal.a()
                            val response = ussSignal.h?.second
                            val data = response
                            val currentTime = clock.a
                                ?.b ?: System.currentTimeMillis()
                            // A response counts only while its expiration is strictly after now:
                            // with now at 1000 ms, an expiration of 1000 is handled as a failure
                            // and retryCount goes up by one.
                            if (response != null && data != null && response.expiration > currentTime) {
                                hasPendingLoad.i(data)
                                retryCount.i(0)
                            } else {
                                retryCount.i(retryCount.j() + 1)
                                optOutStateSignal.f()
                            }
                        } else {
                            // With nothing in ussSignal, a completed failure still counts as a
                            // retry, whether or not it belongs to the current request.
                            ussCompletedSignal.a()
                            if (ussCompletedSignal.f) {
                                ussCompletedSignal.a()
                                if (ussCompletedSignal.h?.first === request) {
                                    identitySignal.f()
                                }
                                retryCount.i(retryCount.j() + 1)
                                optOutStateSignal.f()
                            }
                        }
                    }
                }
            }
            1 -> {
                val optOutStateSignal = state.optOutStateSignal
                val nextRequestTime = state.nextRequestTime
                optOutStateSignal.a()
                if (optOutStateSignal.f) {
                    // When clock.a?.b is null, the device wall clock in milliseconds is used.
                    val currentTime = clock.a
                        ?.b ?: System.currentTimeMillis()
                    // Back off using the configured delay (in seconds) for the current retry attempt
                    val retryDelays = state.settings.retryDelays.j()
                    nextRequestTime.i(
                        if (retryDelays.isNotEmpty()) {
                            // The retry count picks the delay, clamped to the last entry: with
                            // delays [5, 30, 120], a count of 2 gives index 1 and now + 30000 ms,
                            // and a count of 7 stays at now + 120000 ms; an empty list makes a
                            // request due at once.
                            currentTime + (retryDelays[minOf(state.retryCount.j() - 1, retryDelays.size - 1)].toDouble() * 1000).toLong()
                        } else {
                            currentTime
                        },
                    )
                } else {
                    val record = state.hasPendingLoad.j()
                    if (record != null && record.hashDigest == state.identifierSignal.j()) {
                        // A missing consent answer is compared as false, so a record whose lat is
                        // false still matches before any answer arrives.
                        if (record.lat == (state.consentState.lastResponse.j() ?: false)) {
                            // A record matching the identifier and opt-out state keeps its expiry
                            // as the next request time, with no consent string check, unlike
                            // SelmeMex.
                            nextRequestTime.i(record.expiration)
                            return
                        }
                    }
                    val currentTime = clock.a
                        ?.b ?: System.currentTimeMillis()
                    // A time still in the future is pulled back to now so that the next default
                    // step finds a request due; a time already past is kept.
                    if (nextRequestTime.j() > currentTime) {
                        nextRequestTime.i(currentTime)
                    }
                }
            }
            else -> {
                val currentTime = clock.a
                    ?.b ?: System.currentTimeMillis()
                // A nextRequestTime equal to now already sets requestDue to true.
                state.requestDue.i(currentTime >= state.nextRequestTime.j())
            }
        }
    }
}
