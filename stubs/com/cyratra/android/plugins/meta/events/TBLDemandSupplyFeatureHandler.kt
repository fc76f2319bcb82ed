// Stand-in for the content-recommendation SDK's third-party demand event handler (see Taboola.kt):
// the SDK's event server is not rebuilt, so each event is written to the SDK's log.
package com.cyratra.android.plugins.meta.events

import com.cyratra.android.tblweb.TBLWebViewManager
import com.cyratra.android.utils.TBLLogger

class TBLDemandSupplyFeatureHandler {
    fun sendSupplyFeatureEvent(webViewManager: TBLWebViewManager, eventType: String, value: String?, message: String?) {
        TBLLogger.d("TBLDemandSupplyFeatureHandler", "$eventType $value $message")
    }
}
