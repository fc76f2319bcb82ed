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
            owner.graph.a(
                androidx.media3.exoplayer.source.h0(owner, 15, id, limitAdTracking)
            )
        } catch (e: Exception) {
            Log.e(AxidManager.tag, "Failed to update AAID fetch complete, error", e)
        }
    }
}
