/*
 * Holds the account-level values of one graph, each built against this extent. The init block
 * forms two groups. The first lists configLoaded, accountGuid, signalList and extraData with
 * configSource, and attaches GraphListener case 0, which copies a new AxidRequestConfig into them.
 * The second lists privacyByKey, privacyConsent and hasAccountGuid with privacySource, and
 * attaches case 1.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import bravelio.g
import bravelio.k
import bravelio.n
import bravelio.q
import com.quatador.mobile.ads.yahooaxidmanager.config.AxidRequestConfig
import com.quatador.mobile.privacy.ConsentRecord

class AccountState(graph: k) : g(graph) {
    val liveIntentNode: n = c(this)
    val configSource = e<AxidRequestConfig>(this)
    val configLoaded = q(this, false)
    val accountGuid = q<String?>(this, null)
    val signalList = q<List<Any?>?>(this, null)
    val extraData = q<Any?>(this, null)
    val privacyConsent = q<ConsentRecord?>(this, null)
    val privacySource = e<ConsentRecord?>(this)
    /**
     * Starts as an empty HashMap, and GraphListener case 1 replaces it with a new copy for each
     * record rather than changing it.
     */
    val privacyByKey = q<Map<String, ConsentRecord>>(this, HashMap<String, ConsentRecord>())
    val hasAccountGuid = q(this, false)
    val privacyReady = q(this, false)
    val pendingRequest = q<String?>(this, null)
    val lastResponse = q<Boolean?>(this, null)

    init {
        com.google.android.gms.ads.internal.client.p(this).apply {
            T(configLoaded, accountGuid, signalList, extraData)
            p(configSource)

            N(GraphListener(owner = this@AccountState, caseIndex = 0))
        }

        com.google.android.gms.ads.internal.client.p(this).apply {
            T(privacyByKey, privacyConsent, hasAccountGuid)
            p(privacySource)

            N(GraphListener(owner = this@AccountState, caseIndex = 1))
        }
    }
}
