/*
 * Advances the SelmeMex user extent by one step per invoke, with the step fixed when the handler
 * is built: 0 takes in a finished request's result, 1 writes the next request time into
 * pendingRequest, and any other index, including the 2 from the two-argument constructor,
 * recomputes isEligible. Every step reads and writes the AxidUserExtent passed to the constructor,
 * never the one passed to invoke. Results arrive on upsResponseTrigger or axidResultTrigger as
 * pairs keyed by the request object. A failure raises retryCount and calls axidResultHolder.f(),
 * and step 1 tests that holder's f flag to choose between a backoff and a time taken from the
 * stored entry.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.content.SharedPreferences
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet.ResponseType
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils

/**
 * Runs one of three update steps against a SelmeMex user extent, chosen by index: 0 collects a
 * response, 1 schedules the next request, anything else recomputes whether a request is due.
 */
class SelmeMexActionHandler(
    private val state: AxidUserExtent,
    private val clock: bravelio.k,
    private val index: Int,
) : bravelio.ExtentBlock<AxidUserExtent> {
    constructor(clock: bravelio.k, state: AxidUserExtent) : this(state, clock, 2)

    override fun invoke(extent: AxidUserExtent) {
        when (index) {
            0 -> {
                val axidResultTrigger = state.axidResultTrigger
                val axidResultHolder = state.axidResultHolder
                val axidRequestReady = state.axidRequestReady
                val upsResponse = state.upsResponse
                val userDataSignal = state.userDataSignal
                val retryCount = state.retryCount
                val upsResponseTrigger = state.upsResponseTrigger
                // When state.g_2.g holds, the cached id set for the hashed guid is used instead of
                // any pending response; a missing cache or guid passes nothing.
                if (state.g_2.g) {
                    val settingsEntry = state.settings.selmeMexCache.j()
                    val data = settingsEntry?.idSets?.get(AxidUtils.hashGuid(state.guid))
                    if (data != null) {
                        userDataSignal.i(data)
                    }
                } else {
                    val request = upsResponse.h()
                    if (request != null) {
                        upsResponseTrigger.a()
                        if (upsResponseTrigger.f) {
                            upsResponseTrigger.a()
                            // Identity comparison: only the exact request object taken from
                            // upsResponse triggers axidRequestReady.f().
                            if (upsResponseTrigger.h?.first === request) {
                                axidRequestReady.f()
                            }
                            upsResponseTrigger.a()
                            val response = upsResponseTrigger.h?.second
                            val currentTime = clock.a
                                ?.b ?: System.currentTimeMillis()
                            // The cutoff here is refreshDate rather than an expiration; a response
                            // whose refreshDate is not after now counts as a failed attempt and
                            // raises retryCount.
                            if (response != null && response.refreshDate > currentTime) {
                                userDataSignal.i(response)
                                retryCount.i(0)
                            } else {
                                retryCount.i(retryCount.j() + 1)
                                axidResultHolder.f()
                            }
                        } else {
                            axidResultTrigger.a()
                            if (axidResultTrigger.f) {
                                axidResultTrigger.a()
                                if (axidResultTrigger.h?.first === request) {
                                    axidRequestReady.f()
                                }
                                retryCount.i(retryCount.j() + 1)
                                axidResultHolder.f()
                            }
                        }
                    }
                }
            }
            1 -> {
                val axidResultHolder = state.axidResultHolder
                val settings = state.settings
                // pendingRequest holds the next request time, in the same milliseconds the default
                // step compares with now.
                val nextRequestTime = state.pendingRequest
                axidResultHolder.a()
                if (axidResultHolder.f) {
                    val currentTime = clock.a
                        ?.b ?: System.currentTimeMillis()
                    // Back off using the configured delay (in seconds) for the current retry attempt
                    val retryDelays = settings.retryDelays.j()
                    nextRequestTime.i(
                        if (retryDelays.isNotEmpty()) {
                            // The delay list is indexed by the retry count minus one, clamped to
                            // its last entry and given in seconds: with [2.5, 10], a count of 1
                            // gives now + 2500 ms and a count of 4 gives now + 10000 ms.
                            currentTime + (retryDelays[minOf(state.retryCount.j() - 1, retryDelays.size - 1)].toDouble() * 1000).toLong()
                        } else {
                            currentTime
                        },
                    )
                } else {
                    val entry = state.userDataSignal.j()
                    if (entry != null) {
                        val timestamp = entry.issuedAt
                        // The stored entry sets the time only if its consent hash, its lat flag
                        // and its TCF string all match the current values, with a missing consent
                        // answer read as false; any mismatch falls through to the clamp below.
                        if (entry.consentRecordHash == state.upsUser.j() &&
                            entry.lat == (state.gdprState.lastResponse.j() ?: false)
                        ) {
                            val preferences: SharedPreferences? = AxidManager.instance.getPreferences()
                            if (entry.tcf == preferences?.getString("IABTCF_TCString", null)) {
                                nextRequestTime.i(
                                    when (entry.responseType) {
                                        // Failure types wait a configured delay after issuedAt:
                                        // with issuedAt at 50000 and a consentFailureDelay of
                                        // 3600000, the next request time is 3650000.
                                        ResponseType.CONSENT_CHECK_FAILED -> settings.consentFailureDelay.j() + timestamp
                                        ResponseType.ENVELOPES_UNAVAILABLE -> settings.envelopesUnavailableDelay.j() + timestamp
                                        // SUCCESS and the prefetch and normal answers keep their ids until the refresh date.
                                        else -> entry.refreshDate
                                    },
                                )
                                return
                            }
                        }
                    }
                    val currentTime = clock.a
                        ?.b ?: System.currentTimeMillis()
                    // A future time is pulled back to now so that a request is due at once; a past
                    // time is kept.
                    if (nextRequestTime.j() > currentTime) {
                        nextRequestTime.i(currentTime)
                    }
                }
            }
            else -> {
                val currentTime = clock.a
                    ?.b ?: System.currentTimeMillis()
                // A time equal to now already counts as eligible.
                state.isEligible.i(currentTime >= state.pendingRequest.j())
            }
        }
    }
}
