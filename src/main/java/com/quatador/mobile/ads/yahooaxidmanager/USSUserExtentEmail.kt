package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import bravelio.t

private suspend fun fetchUssEmail(state: USSUserExtent){
    val email = try {
        AdsSdk.instance.getEmailAddress()
    } catch (e: Exception) {
        Log.e("d1", "Failed to get email address", e)
        null
    }
    // Errors and empty strings both become null; a blank address with spaces still passes.
    t.g(state.emailTrigger, email?.takeIf { it.isNotEmpty() })
}
