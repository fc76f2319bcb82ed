package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.g
import bravelio.k
import bravelio.q
import com.google.android.gms.ads.internal.client.p

class ConsentGraphExtent(
    graph: k,
    globalExtent: AccountState
) : g(graph) {
    /**
     * Starts as null, so nothing downstream sees a request until the output rule runs.
     */
    val output = q<AxidRequest?>(this, null)
    val hasConsent = q(this, false)
    val consentLoaded = q<Boolean?>(this, null)
    val emailList = q(this, listOf<String>())
    val userId = q<String?>(this, null)
    val isLoading = q(this, false)
    val isRefreshing = q(this, false)
    val isReady = q(this, false)

    /**
     * Defaults to 0.02; it starts as a plain value here and no rule in this file writes it.
     */
    val samplingRate = q(this, 0.02)
    val pollIntervals = q(this, retryIntervals);

    init {
        val rule1 = p(this)
        rule1.T(isReady)
        rule1.p(isRefreshing, isLoading)
        rule1.N(ConsentExtentAction(this, 0))

        val rule2 = p(this)
        rule2.T(hasConsent, consentLoaded)
        rule2.p(g_2, globalExtent.configLoaded, isReady)
        rule2.N(ConsentGraphAction(globalExtent, this, graph))

        val rule3 = p(this)
        rule3.T(emailList, userId)
        rule3.p(globalExtent.privacyConsent, hasConsent)
        rule3.N(ConsentGraphAction(this, globalExtent, graph))

        val rule4 = p(this)
        rule4.T(output)
        rule4.p(consentLoaded, hasConsent, emailList)
        // Extra configuration applied to the output rule, tied to emailList alone.
        p.q(rule4, listOf(emailList), com.google.gson.internal.a(8))
        rule4.N(ConsentOutputAction(this, globalExtent))
    }

    companion object {
        /**
         * Seconds between polls, growing from 30 to 300; the list is the initial value of
         * pollIntervals.
         */
        val retryIntervals = listOf(30.0, 60.0, 120.0, 300.0)
    }

}
