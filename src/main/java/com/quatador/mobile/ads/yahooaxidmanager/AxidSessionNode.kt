package com.quatador.mobile.ads.yahooaxidmanager

/**
 * Per-GUID session state; each block in init declares the states it updates, the states it depends
 * on, and the behavior that runs.
 */
class AxidSessionNode(graph: bravelio.k, val guid: String) : bravelio.g(graph) {

    val accountState = AxidManager.instance.accountState

    val deviceExtent = AxidManager.instance.deviceExtent

    val response = bravelio.q<Any?>(this, null)

    val sessionResult = bravelio.q<Any?>(this, null)

    val hasSession = bravelio.q(this, false)

    val sessionRequested = bravelio.g.e(this)

    val enabled = bravelio.q(this, false)

    val accountInfo = bravelio.q<Any?>(this, null)

    val derivedInfo = bravelio.q<Any?>(this, null)

    val output = bravelio.q<Any?>(this, null)

    val fetchRequested = bravelio.g.e(this)

    val refreshRequested = bravelio.g.e(this)

    val fetchResource = bravelio.g.c(this)

    val retryCount = bravelio.q(this, 0)

    val nextFetchTime = bravelio.q(this, 0.toLong())

    val fetchAllowed = bravelio.q(this, true)

    val syncDone = bravelio.q(this, false)

    val synced = bravelio.g.e(this)

    val requestResource = bravelio.g.c(this)

    init {
        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(enabled)
            tr.p(g, deviceExtent.enabledState)
            tr.N(SessionNodeBehavior(this, 1))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(accountInfo)
            tr.p(g, accountState.accountInfo)
            tr.N(SessionNodeBehavior(this, 2))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(derivedInfo)
            tr.p(accountInfo)
            tr.N(SessionNodeBehavior(this, 3))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(sessionResult, hasSession)
            tr.p(sessionRequested, enabled)
            tr.N(SessionNodeBehavior(this, 4))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(response, requestResource, fetchResource, retryCount)
            tr.p(g, fetchRequested, refreshRequested, deviceExtent.refreshTrigger)
            // Fetch requests, refreshes and the device refresh trigger all share one behavior,
            // which owns the response, both resources and the retry count.
            tr.N(SessionNodeGraphBehavior(this, graph, 0))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(nextFetchTime)
            tr.p(
                response,
                requestResource,
                retryCount,
                derivedInfo,
                deviceExtent.configState.e(),
                accountState.sessionState
            )
            // The next fetch time is recomputed whenever the response, retry count, derived info,
            // config or session state changes.
            tr.N(SessionNodeGraphBehavior(this, graph, 1))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(fetchAllowed)
            tr.p(accountState.identityState, nextFetchTime)
            tr.N(SessionNodeGraphBehavior(graph, this))
        }

        // Sync completion depends on nearly every input above, so any of them changing
        // re-evaluates it.
        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(syncDone, synced)
            tr.p(
                fetchAllowed,
                fetchResource,
                enabled,
                accountInfo,
                derivedInfo,
                hasSession,
                sessionResult,
                deviceExtent.identifierState,
                deviceExtent.deviceState,
                accountState.ready,
                accountState.sessionState,
                response.e()
            )
            tr.N(SessionNodeBehavior(this, 5))
        }

        com.google.android.gms.ads.internal.client.p(this).let { tr ->
            tr.T(output)
            // Output is produced only after sync and depends on the fetch resource.
            tr.p(synced, fetchResource)
            tr.N(SessionNodeBehavior(this, 6))
        }
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
    }
}
