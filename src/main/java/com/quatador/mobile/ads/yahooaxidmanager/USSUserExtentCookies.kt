/*
 * Fetches cookies from AdsSdk and hands them, together with state.remoteListFetched, to t.g.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import bravelio.t

internal suspend fun fetchUssCookies(state: AxidEligibilityState){
    val cookies = try {
        AdsSdk.instance.getCookies()
    } catch (e: Exception) {
        Log.e("d1", "Failed to get cookies", e)
        null
    }
    // A failure or a null result becomes an empty list of maps.
    t.g(state.remoteListFetched, cookies ?: emptyList<Map<String, Any>>())
}
