/*
 * Tracks one GUID's ConnectId request cycle: hasConsent from the settings' activeUser, the consent
 * record and the identifier derived from it, the stored record with its retry count and next
 * request time, and finally whether a request is due and pending. Nine init blocks run in
 * dependency order, each handing its outputs to T and its inputs to p before a handler goes to N.
 * GraphUpdateListener is used with codes 1 to 6, and ConnectIdActionHandler with codes 0 and 1 and
 * once through its graph-first constructor. The request gate's outputs, isRequestPending and
 * axidRequestTrigger, feed the last block, which fills pendingRequests.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdRecord
import com.quatador.mobile.privacy.ConsentRecord

/**
 * Per-GUID ConnectId state (the user extents of the ConnectId extent, `requestExtent`); each block
 * in init declares the states it updates, the states it depends on, and the behavior that runs.
 */
class AxidSessionNode(graph: bravelio.k, val guid: String) : bravelio.g(graph) {

    /**
     * Both fields read AxidManager.instance when the node is constructed, so the manager's extents
     * must exist before any AxidSessionNode is built.
     */
    val consentState = AxidManager.instance.globalExtent

    val settings = AxidManager.instance.requestExtent

    val hasPendingLoad = bravelio.q<ConnectIdRecord?>(this, null)

    val axidValue = bravelio.q<String?>(this, null)

    val requestInFlight = bravelio.q(this, false)

    val axidResponse: bravelio.t<String?> = bravelio.g.e(this)

    val hasConsent = bravelio.q(this, false)

    val consentRecord = bravelio.q<ConsentRecord?>(this, null)

    val identifierSignal = bravelio.q<String?>(this, null)

    val pendingRequests = bravelio.q<ConnectIdClient?>(this, null)

    val ussSignal: bravelio.t<Pair<ConnectIdClient?, ConnectIdRecord?>> = bravelio.g.e(this)

    val ussCompletedSignal: bravelio.t<Pair<ConnectIdClient?, Any?>> = bravelio.g.e(this)

    val identitySignal = bravelio.g.c(this)

    val retryCount = bravelio.q(this, 0)

    val nextRequestTime = bravelio.q(this, 0.toLong())

    /**
     * requestDue starts true while nextRequestTime starts at zero, so the request gate sees a due
     * request on its first pass, before any new value reaches it from the nextRequestTime block.
     */
    val requestDue = bravelio.q(this, true)

    val isRequestPending = bravelio.q(this, false)

    val axidRequestTrigger: bravelio.t<RequestConfig?> = bravelio.g.e(this)

    val optOutStateSignal = bravelio.g.c(this)

    init {
        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(hasConsent)
            tr.p(g_2, settings.activeUser)
            tr.N(GraphUpdateListener(this, 1))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(consentRecord)
            tr.p(g_2, consentState.privacyByKey)
            tr.N(GraphUpdateListener(this, 2))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(identifierSignal)
            tr.p(consentRecord)
            tr.N(GraphUpdateListener(this, 3))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(axidValue, requestInFlight)
            tr.p(axidResponse, hasConsent)
            tr.N(GraphUpdateListener(this, 4))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(hasPendingLoad, optOutStateSignal, identitySignal, retryCount)
            tr.p(g_2, ussSignal, ussCompletedSignal, settings.connectIdStore)
            // The stored record, responses and request errors all share one behavior, which owns
            // the record, both moments and the retry count.
            tr.N(ConnectIdActionHandler(this, graph, 0))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(nextRequestTime)
            // Besides the record and retry count, the inputs include the identifier signal and the
            // settings' retryDelays passed through e(), so the delay list is also an input here.
            tr.p(
                hasPendingLoad,
                optOutStateSignal,
                retryCount,
                identifierSignal,
                settings.retryDelays.e(),
                consentState.lastResponse
            )
            // The next request time is recomputed whenever the record, retry count, consent hash,
            // or limited ad tracking changes.
            tr.N(ConnectIdActionHandler(this, graph, 1))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(requestDue)
            tr.p(consentState.liveIntentNode, nextRequestTime)
            // Built with the graph-first constructor, unlike the two ConnectIdActionHandler blocks
            // above, which pass this first together with codes 0 and 1.
            tr.N(ConnectIdActionHandler(graph, this))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(isRequestPending, axidRequestTrigger)
            // Eleven inputs that mix this node's own fields with fields from settings and
            // consentState; any condition added to the request gate has to appear in this list as
            // well as in GraphUpdateListener code 5.
            tr.p(
                requestDue,
                identitySignal,
                hasConsent,
                consentRecord,
                identifierSignal,
                requestInFlight,
                axidValue,
                settings.isConfigured,
                settings.isInitialized,
                consentState.privacyReady,
                consentState.lastResponse
            )
            tr.N(GraphUpdateListener(this, 5))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(pendingRequests)
            // A request is made only after the config and ends with the identity moment.
            tr.p(axidRequestTrigger, identitySignal)
            tr.N(GraphUpdateListener(this, 6))
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
