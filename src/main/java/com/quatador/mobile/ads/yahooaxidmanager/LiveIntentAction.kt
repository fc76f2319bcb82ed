/*
 * Runs one of four steps, chosen by kind, against the AccountState store and the AxidBraveLio
 * state this object holds. Kind 0 derives endpointInput from the current privacy consent. Kind 1
 * reads a cached LiveIntentIdSet from preferences and passes it to readySignal when its hashDigest
 * equals endpointInput. Kind 2 chooses the set for pendingRequest from that cached value, a
 * timeout result or an error result, and hands a changed set to LiveIntentPrefsWriter. Every other
 * kind sends a SiteConfig to finishedSignal when all inputs allow a refresh. These steps share
 * their inputs and outputs only through the fields of store and state.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder

internal class LiveIntentAction(
    private val store: AccountState,
    private val state: AxidBraveLio,
    private val kind: Int
) : bravelio.ExtentBlock<AxidBraveLio> {
    /**
     * Takes the state before the store and forwards both to the primary constructor in its order,
     * so callers may pass them either way round.
     */
    constructor(state: AxidBraveLio, store: AccountState, kind: Int) : this(store, state, kind)

    /**
     * Kinds 0, 1 and 2 have fixed branches; every other value, negative ones included, runs the
     * refresh check in the else branch.
     */
    override fun invoke(net: AxidBraveLio) {
        when (kind) {
            0 -> { // derive the endpoint input from the current consent
                val consent = store.privacyConsent.j()
                // When no consent is present, endpointInput gets null instead of a hash, and kind
                // 1 then stops at its null-or-empty check.
                state.endpointInput.i(if (consent != null) AxidUtils.hashConsentRecord(consent) else null)
            }
            1 -> { // load the cached LiveIntent ids once, after consent is known
                // Nothing in this branch runs until configuration is loaded, and it does its work
                // only while readyFlag is still false.
                if (store.configLoaded.j()) {
                    val ready = state.readyFlag
                    val input = state.endpointInput
                    val done = ready.j()
                    when (done) {
                        false -> run {
                            // Without a consent the block returns before readyFlag is marked true,
                            // so a later call tries again.
                            val consent = store.privacyConsent.j() ?: return@run
                            ready.i(true)
                            // readyFlag is already marked true at this point, so a consent without
                            // GDPR consent given ends the work without touching readySignal.
                            when (consent.isGdprConsentGiven) {
                                false -> return@run
                                else -> {}
                            }
                            val liveIntentId = input.j()
                            // A null or empty endpointInput leaves no hash to compare the cached
                            // ids with.
                            when (liveIntentId.isNullOrEmpty()) {
                                true -> return@run
                                else -> {}
                            }
                            val liveIntentIdString = liveIntentId
                            val prefs = AxidManager.instance.getPreferences()
                            // A missing preferences object and a missing key both become an empty
                            // string, which is never passed to the decoder.
                            val liveIntentIdJsonString = prefs?.getString("com.yahoo.axidManager.li", null)
                                ?: ""
                            val holder = JsonConverterHolder.json
                            // The decoded set and any exception are packed into one pair, so a
                            // single branch below handles both an absent cache and malformed JSON.
                            val outcome: Pair<LiveIntentIdSet?, Exception?> = try {
                                if (liveIntentIdJsonString.isEmpty()) {
                                    Pair(null, null)
                                } else {
                                    Pair(holder.decodeFromString(LiveIntentIdSet.serializer(), liveIntentIdJsonString), null)
                                }
                            } catch (e: Exception) {
                                Pair(null, e)
                            }
                            val (liveIntentIdObject, failure) = outcome
                            if (liveIntentIdObject == null) {
                                // Both failures log an AdSignalsEvent with the raw string. An
                                // absent cache has no decode exception, so an
                                // IllegalStateException is created for the event.
                                AxidManager.instance.exporterConfig.logEvent(AdSignalsEvent(liveIntentIdJsonString, failure ?: IllegalStateException("no cached LiveIntent ids")))
                                ready.i(true)
                            } else if (liveIntentIdObject.hashDigest == liveIntentIdString) {
                                state.readySignal.f(liveIntentIdObject)
                            }
                        }
                        else -> {}
                    }
                }
            }
            2 -> { // choose the id set from the cache or from the latest fetch result
                val lastResponse = store.lastResponse
                val readySignal = state.readySignal
                val errorSignal = state.errorSignal
                val finishedEvent = state.finishedEvent
                val combinedEvent = state.combinedEvent
                val timingConfig = state.graph
                val retryCount = state.retryCount
                val timeoutSignal = state.timeoutSignal
                val resultSink = state.resultSink
                val pendingRequest = state.pendingRequest
                readySignal.a()
                run {
                    // The cached set from kind 1 takes priority. It becomes the pending request
                    // only while its expiration is greater than timingConfig.a.b, which must not
                    // be null because of the !!.
                    if (readySignal.f) {
                        readySignal.a()
                        val id = readySignal.h
                        if (id != null && id.expiration > timingConfig.a!!.b) {
                            pendingRequest.i(id)
                        }
                    } else {
                        timeoutSignal.a()
                        if (timeoutSignal.f && resultSink.h() != null) {
                            timeoutSignal.a()
                            // A timeout result counts only when its first element equals the value
                            // in resultSink. Its second element is the id set and must be
                            // non-null.
                            if (timeoutSignal.h?.first == resultSink.h()) {
                                combinedEvent.f()
                                timeoutSignal.a()
                                val id = timeoutSignal.h?.second!!
                                // A set that has not expired is adopted and retryCount goes back
                                // to 0. An expired set instead raises retryCount, for example from
                                // 2 to 3, and fires finishedEvent.
                                if (id.expiration > timingConfig.a!!.b) {
                                    pendingRequest.i(id)
                                    retryCount.i(0)
                                    return@run
                                }
                                retryCount.i(retryCount.j() + 1)
                                finishedEvent.f()
                                return@run
                            }
                        }
                        errorSignal.a()
                        if (errorSignal.f && resultSink.h() != null) {
                            errorSignal.a()
                            // A matching error result fires the same events and retry increment as
                            // an expired timeout result, but leaves pendingRequest unchanged.
                            if (errorSignal.h == resultSink.h()) {
                                combinedEvent.f()
                                retryCount.i(retryCount.j() + 1)
                                finishedEvent.f()
                                return@run
                            }
                        }
                        val alertEvent = state.alertEvent
                        alertEvent.a()
                        // With no matching result, alertEvent clears pendingRequest. Otherwise the
                        // pending set is cleared when its lat differs from lastResponse.
                        if (alertEvent.f) {
                            Log.d("a0", "LiveIntent id set expired, set idSet to null")
                            pendingRequest.i(null)
                        } else if (lastResponse.f()) {
                            val id = pendingRequest.j()
                            if (id?.lat != lastResponse.j()) {
                                pendingRequest.i(null)
                            }
                        }
                    }
                }
                // The pending set's expiration, or null when there is no set, goes to stateSink,
                // and LiveIntentPrefsWriter is scheduled through bravelio.g.d with the store and
                // the set.
                if (pendingRequest.f()) {
                    val id = pendingRequest.j()
                    state.stateSink.i(id?.expiration)
                    bravelio.g.d(state, LiveIntentPrefsWriter(store, id))
                }
            }
            else -> { // start a refresh when none is running and all inputs are ready
                val done = state.doneFlag
                // shouldDo starts from doneFlag, so a refresh already marked blocks a new one
                // until combinedEvent, fired in kind 2 when a matching result arrives, clears it.
                var shouldDo = done.j()
                val comb = state.combinedEvent
                comb.a()
                if (comb.f) {
                    shouldDo = false
                }
                // A refresh needs all six flags plus a non-null account GUID and consent. If any
                // one is missing, doneFlag ends up false.
                if (!shouldDo && state.enabledFlag.j() && state.cancelFlag.j() && store.configLoaded.j() &&
                    state.readyFlag.j() && store.privacyReady.j()
                ) {
                    val accountGuid = store.accountGuid.j()
                    val consent = store.privacyConsent.j()
                    if (accountGuid != null && consent != null) {
                        Log.d("a0", "refresh LiveIntent ids")
                        // lastResponse is passed to SiteConfig with null treated as false.
                        state.finishedSignal.f(
                            SiteConfig(
                                accountGuid,
                                consent,
                                store.pendingRequest.j(),
                                store.lastResponse.j() ?: false,
                                store.signalList.j(),
                            )
                        )
                        // doneFlag is stored as true after sending, so later calls skip the
                        // refresh until combinedEvent clears it.
                        shouldDo = true
                    }
                }
                done.i(shouldDo)
            }
        }
    }
}
