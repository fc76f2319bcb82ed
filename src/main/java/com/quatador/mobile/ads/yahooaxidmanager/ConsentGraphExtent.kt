/*
 * Subclasses g with q-wrapped fields for the ConnectId store, session nodes, active user and
 * several flags. In init it builds four p objects, each given some fields through T, other fields
 * (some from globalExtent) through p, and an action object through N. ConsentGraphAction is built
 * twice, with globalExtent and this in opposite order; rule4, whose T field is output, gets
 * ConsentOutputAction.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.g
import bravelio.k
import bravelio.q
import com.google.android.gms.ads.internal.client.p
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdStore

class ConsentGraphExtent(
    graph: k,
    globalExtent: AccountState
) : g(graph) {
    /**
     * output and connectIdStore share the type ConnectIdStore? and both start as null; rule4 takes
     * connectIdStore, isInitialized and sessionNodes in its p call.
     */
    val output = q<ConnectIdStore?>(this, null)
    val isInitialized = q(this, false)
    val connectIdStore = q<ConnectIdStore?>(this, null)
    val sessionNodes = q(this, listOf<AxidSessionNode>())
    val activeUser = q<AxidSessionNode?>(this, null)
    val isLoading = q(this, false)
    val isRefreshing = q(this, false)
    val isConfigured = q(this, false)

    val samplingRate = q(this, 0.02)
    val retryDelays = q(this, retryIntervals);

    init {
        val rule1 = p(this)
        rule1.T(isConfigured)
        rule1.p(isRefreshing, isLoading)
        rule1.N(ConsentExtentAction(this, 0))

        val rule2 = p(this)
        rule2.T(isInitialized, connectIdStore)
        rule2.p(g_2, globalExtent.configLoaded, isConfigured)
        rule2.N(ConsentGraphAction(globalExtent, this, graph))

        val rule3 = p(this)
        rule3.T(sessionNodes, activeUser)
        rule3.p(globalExtent.privacyConsent, isInitialized)
        rule3.N(ConsentGraphAction(this, globalExtent, graph))

        val rule4 = p(this)
        rule4.T(output)
        rule4.p(connectIdStore, isInitialized, sessionNodes)
        // Also reacts to changes inside the session nodes, so a user's new record is persisted.
        p.q(rule4, listOf(sessionNodes)) { sessionNodes.j().map { it.hasPendingLoad } }
        rule4.N(ConsentOutputAction(this, globalExtent))
    }

    companion object {
        /**
         * Seconds between retries, growing from 30 to 300; the list is the initial value of
         * retryDelays.
         */
        val retryIntervals = listOf(30.0, 60.0, 120.0, 300.0)
    }

}
