/*
 * Fetches the email address from AdsSdk and hands it, together with state.remoteIdsFetched, to
 * t.g.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import bravelio.t

internal suspend fun fetchUssEmail(state: AxidEligibilityState){
    val email = try {
        AdsSdk.instance.getEmailAddress()
    } catch (e: Exception) {
        Log.e("d1", "Failed to get email address", e)
        null
    }
    // A failure or an empty string gives null; a whitespace-only address still passes.
    t.g(state.remoteIdsFetched, email?.takeIf { it.isNotEmpty() })
}
