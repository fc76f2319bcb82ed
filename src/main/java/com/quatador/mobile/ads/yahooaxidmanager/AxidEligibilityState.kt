/*
 * Holds the per-guid state that decides when an ad-signal request may run. Its fields start at
 * fixed defaults: inactive, no consent, zero attempts and eligible. The init block wires them into
 * nine stages, each pairing the fields it depends on with the fields it sets and an action.
 * Consent flows from the session and consent extents into consentRecord and consentString, and
 * request responses and errors update the signals and attempt count. GraphUpdateAction turns those
 * into lastAttemptTime and then eligible, and the last two stages derive isSyncPending,
 * syncConfigReady and currentRequest.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.k
import bravelio.q
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalEntry
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalsResponse
import com.quatador.mobile.privacy.ConsentRecord

class AxidEligibilityState(
    graph: k,
    val guid: String,
) : bravelio.g(graph) {
    /**
     * Both extents are read from AxidManager.instance once, at construction, so this state keeps
     * the extents current at that moment.
     */
    val session = AxidManager.instance.globalExtent
    val settings = AxidManager.instance.consentExtent

    val isActive = q(this, false)
    val consentRecord = q<ConsentRecord?>(this, null)
    val consentString = q<String?>(this, null)

    val remoteIds = q<String?>(this, null)
    val isFetchingRemoteIds = q(this, false)

    val remoteIdsFetched: bravelio.t<String?> = e(this)
    val remoteList = q<List<Any?>?>(this, null)
    val isFetchingRemoteList = q(this, false)
    val remoteListFetched: bravelio.t<List<Any?>?> = e(this)

    val dspSignal = q<SignalEntry?>(this, null)
    val eidSignal = q<SignalEntry?>(this, null)
    /**
     * The response and error signals below carry a UssRequestController next to their data, the
     * same type held here as the current request.
     */
    val currentRequest = q<UssRequestController?>(this, null)

    val ussResponseSignal: bravelio.t<Pair<UssRequestController?, SignalsResponse?>> = e(this)
    val ussErrorSignal: bravelio.t<Triple<UssRequestController?, Any?, Int?>> = e(this)
    val requestFinished = c(this)

    /**
     * With attempts at 0 and lastAttemptTime at 0L, the Eligible check in GraphUpdateAction (now
     * >= lastAttemptTime) passes at once.
     */
    val attempts = q(this, 0)
    val lastAttemptTime = q(this, 0L)

    /**
     * Starts true, so a new state counts as eligible before any timing has been computed.
     */
    val eligible = q(this, true)
    val isSyncPending = q(this, false)

    val syncConfigReady: bravelio.t<AxidConfig?> = e(this)
    val refreshNode = c(this)

    companion object {
        val SDK_SOURCES = listOf("app", "smSdk", "gmaSdk", "taboolaSdk", "pbSdk")
    }

    init {
        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(g_2, settings.currentSessionNode)
            it.T(isActive)

            it.N(ConsentStateListener(this, 2))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(g_2, session.privacyByKey)
            it.T(consentRecord)

            it.N(ConsentStateListener(this, 3))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(consentRecord)
            it.T(consentString)

            it.N(ConsentStateListener(this, 4))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(remoteIdsFetched, isActive)
            it.T(remoteIds, isFetchingRemoteIds)

            it.N(ConsentStateListener(this, 5))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(remoteListFetched, eligible, isActive)
            it.T(remoteList, isFetchingRemoteList)

            it.N(ConsentStateListener(this, 6))
        }

        // Handles incoming network responses (and sets result cell)
        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(g_2, ussResponseSignal, ussErrorSignal, settings.storedUss, consentString.e(), session.lastResponse.e())
            it.T(dspSignal, eidSignal, refreshNode, requestFinished, attempts)

            it.N(ConsentStateListener(this, 7))
        }

        // Calculates when the next USS request should be executed
        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(eidSignal, dspSignal, refreshNode, requestFinished, attempts, consentString, settings.intervals.e(), settings.freshEidSignal, session.lastResponse)
            it.T(lastAttemptTime)

            // Arguments in (state, graph) order select the LastAttempt action of
            // GraphUpdateAction, which writes lastAttemptTime from the fields listed above.
            it.N(
                GraphUpdateAction(
                    this,
                    graph
                )
            )
        }

        // Recalculates eligibility when lastAttemptTime changes
        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(session.liveIntentNode, lastAttemptTime)
            it.T(eligible)

            // Arguments in (graph, state) order select the Eligible action, which sets eligible to
            // whether the current time has reached lastAttemptTime.
            it.N(
                GraphUpdateAction(
                    graph,
                    this
                )
            )
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(eligible, requestFinished, isActive, consentRecord, consentString, isFetchingRemoteIds,
                remoteIds, isFetchingRemoteList, remoteList,
                settings.loaded, settings.canLoad,
                settings.freshEidSignal.e(), dspSignal.e(),
                session.accountGuid, session.configLoaded, session.privacyReady, session.pendingRequest, session.lastResponse,
                session.signalList.e(), session.extraData.e())
            it.T(isSyncPending, syncConfigReady)

            it.N(ConsentStateListener(this, 8))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            // currentRequest depends only on syncConfigReady and requestFinished, so request
            // creation sits after the full eligibility stage above.
            it.p(syncConfigReady, requestFinished)
            it.T(currentRequest)

            it.N(ConsentStateListener(this, 9))
        }
    }
}
