/*
 * Holds the stored USS signal state for one graph: whether loading may start, the stored and last
 * USS values, the fresh device signal, and one AxidEligibilityState per GUID. The init blocks
 * chain in order. A mode-0 UssLoadHandler reads stored signals once config is loaded and canLoad
 * is set. A mode-1 UssLoadHandler adds session nodes once loaded and consent are present.
 * UssPersistHandler then merges the stored, session and last signals.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalEntry
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.USSCachedSignals

class AxidGraphState(graph: bravelio.k, globalExtent: AccountState) : bravelio.g(graph) {
    /** The user agent sent with USS requests (`ModelFactory` case 24, as `AdUtils` gives it). */
    val lazyInstance = lazy { AdUtils.getUserAgent(AxidManager.instance.contextRef?.get()) }

    val started = bravelio.q(this, false)

    val enabled = bravelio.q(this, true)

    val canLoad = bravelio.q(this, false)

    val intervals = bravelio.q(this, DEFAULT_INTERVALS)

    val loaded = bravelio.q(this, false)

    val storedUss = bravelio.q<USSCachedSignals?>(this, null)

    val freshEidSignal = bravelio.q<SignalEntry?>(this, null)

    val lastUss = bravelio.q<USSCachedSignals?>(this, null)

    val sessionNodes = bravelio.q<List<AxidEligibilityState>>(this, emptyList())

    val currentSessionNode = bravelio.q<AxidEligibilityState?>(this, null)

    init {
        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(canLoad)
            tr.p(started, enabled)
            tr.N(AxidGraphStateBehavior(this, 3))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(loaded, storedUss)
            tr.p(g_2, globalExtent.configLoaded, canLoad)
            tr.N(UssLoadHandler(globalExtent, this, graph))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(sessionNodes, currentSessionNode)
            tr.p(globalExtent.privacyConsent, loaded)
            // The argument order matters: passing this first selects mode 1 in UssLoadHandler,
            // which builds session nodes, while the second block passes globalExtent first to get
            // mode 0, the preference load.
            tr.N(UssLoadHandler(this, globalExtent, graph))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(freshEidSignal, lastUss)
            tr.p(storedUss, loaded, sessionNodes)
            // Expands sessionNodes into each node's eidSignal and dspSignal, two entries per node,
            // so three session nodes yield six entries alongside the three fields listed above.
            com.google.android.gms.ads.internal.client.p.q(tr, listOf(sessionNodes)) {
                sessionNodes.j().flatMap { listOf(it.eidSignal, it.dspSignal) }
            }
            tr.N(UssPersistHandler(this, globalExtent))
        }
    }

    companion object {
        @JvmField
        val DEFAULT_INTERVALS = listOf(30.0, 60.0, 120.0, 300.0)
    }
}
