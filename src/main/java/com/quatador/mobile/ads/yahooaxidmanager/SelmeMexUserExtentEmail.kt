/*
 * Fetches the email address from AdsSdk and hands it, together with extent.axidRequestTrigger, to
 * t.g.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import bravelio.t

internal suspend fun fetchSelmeMexEmail(extent: AxidUserExtent){
    val email = try {
        AdsSdk.instance.getEmailAddress()
    } catch (e: Exception) {
        Log.e("q", "Failed to get email address", e)
        null
    }
    // A failure or an empty string gives null; a whitespace-only address still passes.
    t.g(extent.axidRequestTrigger, email?.takeIf { it.isNotEmpty() })
}
