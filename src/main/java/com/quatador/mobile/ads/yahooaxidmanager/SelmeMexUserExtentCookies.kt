/*
 * Fetches cookies from AdsSdk and hands them, together with extent.consentStringTrigger, to t.g.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import bravelio.t

internal suspend fun fetchSelmeMexCookies(extent: AxidUserExtent){
    val cookies = try {
        AdsSdk.instance.getCookies()
    } catch (e: Exception) {
        Log.e("o0", "Failed to get cookies", e)
        null
    }
    // A failed fetch or a null result becomes an empty list.
    t.g(extent.consentStringTrigger, cookies ?: emptyList())
}
