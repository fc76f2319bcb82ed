package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log

class AaidFetchCallback(val owner: AxidManager) :
    Function1<Any?, Unit> {
    /**
     * A null result still updates the graph, with null id and null tracking flag.
     */
    override operator fun invoke(it: Any?) {
        val info = it as com.google.android.gms.ads.identifier.AdvertisingIdClient.Info?
        val id = info?.id
        val limitAdTracking = info?.isLimitAdTrackingEnabled
        try {
            // The fetch is done: the account extent gets the id and its tracking flag (the shrunk
            // h0 kind 15).
            owner.graph.a("aaid") {
                val state = owner.globalExtent
                state.privacyReady.i(true)
                state.pendingRequest.i(id)
                state.lastResponse.i(limitAdTracking ?: false)
            }
        } catch (e: Exception) {
            Log.e(AxidManager.tag, "Failed to update AAID fetch complete, error", e)
        }
    }
}
