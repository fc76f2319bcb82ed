/*
 * Holds the shared Axid state and wires four handlers to it. In each init block, the fields given
 * to T are the ones that block's handler writes, and the fields given to p are among those it
 * reads. Together they form a pipeline. AxidStateUpdater loads stored ids into selmeMexCache and
 * sets needsSync. ConnectIdUserSelector then picks the user's entry. SelmeMexPersister merges the
 * entries' signals into selmeMexRecord and schedules SelmeMexPrefsWriter.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.q
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSetCollection
import com.quatador.mobile.ads.yahooaxidmanager.utils.RetryDelays

class AxidStateGraph(graph: bravelio.k, globalExtent: AccountState) : bravelio.g(graph) {
    val selmeMexRecord: q<SelmeMexIdSetCollection?> = q(this, null)
    val needsSync: q<Boolean> = q(this, false)
    val selmeMexCache: q<SelmeMexIdSetCollection?> = q(this, null)
    val entries: q<List<AxidUserExtent>> = q(this, listOf())
    val selectedEntry: q<AxidUserExtent?> = q(this, null)
    val consentPending: q<Boolean> = q(this, false)
    /**
     * With consentPending false and consentGranted true, BehaviorBinding's rule (pending &&
     * granted) leaves eligible false until consentPending becomes true.
     */
    val consentGranted: q<Boolean> = q(this, true)
    val eligible: q<Boolean> = q(this, false)
    val optedOut: q<Boolean> = q(this, false)
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day; envelopesUnavailableDelay uses the same value.
     */
    val consentFailureDelay: q<Long> = q(this, (1000 * 60 * 60 * 24).toLong())
    val envelopesUnavailableDelay: q<Long> = q(this, (1000 * 60 * 60 * 24).toLong())
    @Suppress("UNCHECKED_CAST")
    val retryDelays: q<List<Double>> = q(this, RetryDelays.delaysSeconds as List<Double>)
    /**
     * 86400 * 1000 * 14 = 1,209,600,000 ms, fourteen days. AxidStateUpdater uses it as the
     * lifetime of each stored id after its issuedAt.
     */
    val expiryInterval: q<Long> = q(this, (86400 * 1000 * 14).toLong())
    val samplingRate: q<Double> = q(this, 0.02)
    val fallbackSamplingRate: q<Double> = q(this, 0.02)
    val optionalConsents: q<List<String>> = q(this, listOf())

    init {
        com.google.android.gms.ads.internal.client.p(this).apply {
            T(eligible)
            p(consentGranted, consentPending)
            N(BehaviorBinding(this@AxidStateGraph, 2))
        }
        com.google.android.gms.ads.internal.client.p(this).apply {
            T(needsSync, selmeMexCache)
            p(this@AxidStateGraph.g_2, globalExtent.configLoaded, eligible, expiryInterval.e())
            N(AxidStateUpdater(globalExtent, this@AxidStateGraph, graph))

        }
        com.google.android.gms.ads.internal.client.p(this).apply {
            T(entries, selectedEntry)
            p(globalExtent.privacyConsent, needsSync)
            N(ConnectIdUserSelector(this@AxidStateGraph, globalExtent, graph))
        }
        com.google.android.gms.ads.internal.client.p(this).apply {
            T(selmeMexRecord)
            p(selmeMexCache, needsSync, entries)
            // Also lists, through entries, each entry's userDataSignal, which SelmeMexPersister
            // reads when merging ids.
            com.google.android.gms.ads.internal.client.p.q(this, listOf(entries)) { entries.j().map { it.userDataSignal } }
            N(SelmeMexPersister(globalExtent, this@AxidStateGraph))
        }
    }
}
