package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.k
import bravelio.q
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalEntry

/**
 * Reactive state for one account (guid), linking global session and consent extents to its request
 * eligibility.
 */
class AxidEligibilityState(
    graph: k,
    val guid: String,
) : bravelio.g(graph) {
    val session = AxidManager.instance.globalExtent
    val settings = AxidManager.instance.consentExtent

    val enabled = q(this, false)
    val adId = q<String?>(this, null)
    val deviceId = q<String?>(this, null)

    val eligibilityReason = q<Any?>(this, null)
    val optedOut = q(this, false)

    val requestSignal = e()
    val pendingRequest = q<Any?>(this, null)
    val pending = q(this, false)
    val completionSignal = e()

    val lastResult = q<SignalEntry?>(this, null)
    val cookieRequest = q<Boolean?>(this, null)
    val retryTrigger = q<Any?>(this, null)

    val ussResponseSignal = e()
    val ussErrorSignal = e()
    val ussNode = c()

    val attempts = q(this, 0)
    /**
     * Epoch milliseconds of the earliest next request; the default of 0 makes a request allowed at
     * once.
     */
    val lastAttemptTime = q(this, 0L)

    /**
     * Starts out eligible, so the first evaluation can trigger a request before any attempt time
     * is set.
     */
    val eligible = q(this, true)
    val ineligibleFlag = q(this, false)

    val refreshSignal = e()
    val refreshNode = c()

    companion object {
        // Signal source names used by the SDK.
        val SDK_SOURCES = listOf("app", "smSdk", "gmaSdk", "taboolaSdk", "pbSdk")
    }

    init {
        // Each block lists the resources it demands, then the ones it supplies, and then its
        // behavior.
        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(g, settings.currentDependent)
            it.T(enabled)

            it.N(ConsentStateListener(this, 2))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(g, session.privacyByKey)
            it.T(adId)

            it.N(ConsentStateListener(this, 3))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(adId)
            it.T(deviceId)

            it.N(ConsentStateListener(this, 4))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(requestSignal, enabled)
            it.T(eligibilityReason, optedOut)

            it.N(ConsentStateListener(this, 5))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(completionSignal, eligible, enabled)
            it.T(pendingRequest, pending)

            it.N(ConsentStateListener(this, 6))
        }

        // Handles incoming network responses (and sets result cell)
        com.google.android.gms.ads.internal.client.p(this).also {
            // The .e() calls mark these as passive demands, which are read but do not trigger this
            // behavior.
            it.p(g, ussResponseSignal, ussErrorSignal, settings.ussResult, deviceId.e(), session.lastResponse.e())
            it.T(lastResult, cookieRequest, refreshNode, ussNode, attempts)

            it.N(ConsentStateListener(this, 7))
        }

        // Calculates when the next USS request should be executed
        com.google.android.gms.ads.internal.client.p(this).also {
            // Only this behavior supplies lastAttemptTime; the eligibility behavior below reads it
            // back.
            it.p(cookieRequest, lastResult, refreshNode, ussNode, attempts, deviceId, settings.retryIntervals.e(), settings.resolvedUss, session.lastResponse)
            it.T(lastAttemptTime)

            // These arguments are (state, graph), which selects the LastAttempt computation.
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

            it.N(
                GraphUpdateAction(
                    graph,
                    this
                )
            )
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(eligible, ussNode, enabled, adId, deviceId, optedOut,
                eligibilityReason, pending, pendingRequest,
                settings.hasLoadedUss, settings.isFetching,
                settings.resolvedUss.e(), lastResult.e(),
                session.accountGuid, session.configLoaded, session.privacyReady, session.pendingRequest, session.lastResponse,
                session.signalList.e(), session.extraData.e())
            // Refresh is emitted from here and then consumed by the retry behavior below.
            it.T(ineligibleFlag, refreshSignal)

            it.N(ConsentStateListener(this, 8))
        }

        com.google.android.gms.ads.internal.client.p(this).also {
            it.p(refreshSignal, ussNode)
            it.T(retryTrigger)

            it.N(ConsentStateListener(this, 9))
        }
    }
}
