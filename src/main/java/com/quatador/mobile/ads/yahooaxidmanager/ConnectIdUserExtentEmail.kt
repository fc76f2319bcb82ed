/*
 * Fetches the email address from AdsSdk and hands it, together with extent.axidResponse, to t.g.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import bravelio.t

internal suspend fun fetchConnectIdEmail(extent: AxidSessionNode){
    val email = try {
        AdsSdk.instance.getEmailAddress()
    } catch (e: Exception) {
        Log.e(AxidSessionNode::class.java.simpleName, "Failed to get email address", e)
        null
    }
    t.g(extent.axidResponse, email?.takeUnless { it.isBlank() })
}
