// Stand-in for the OA signals SDK (an ad-signals SDK that no registry serves, see README): it
// keeps what it was initialized with and sends no signals.
package com.yahoo.ynews.nativeoasignals

import android.content.Context

object YahooSDKManager {
    var partnerId: Int? = null
        private set

    fun initialize(context: Context, partnerId: Int, guid: String, apiKey: String, userId: String) {
        this.partnerId = partnerId
    }
}
