// Stand-in for the content-recommendation SDK's third-party demand event handler (see Taboola.kt):
// each event becomes the SDK's supply feature event; the SDK's event server is not rebuilt, so
// the event's fields are written to the SDK's log.
package com.cyratra.android.plugins.meta.events

import com.cyratra.android.global_components.eventsmanager.events.TBLSupplyFeatureEvent
import com.cyratra.android.tblweb.TBLWebViewManager
import com.cyratra.android.utils.TBLLogger
import org.json.JSONObject

class TBLDemandSupplyFeatureHandler {
    fun sendSupplyFeatureEvent(webViewManager: TBLWebViewManager, eventType: String, value: String?, message: String?) {
        val event = TBLSupplyFeatureEvent(eventType, TBLSupplyFeatureEvent.EVENT_STATE_REPORTED, value ?: "", message, null, "global")
        if (event.isValid) TBLLogger.d("TBLDemandSupplyFeatureHandler", event.extendedToJson(JSONObject().put("name", event.name)).toString())
    }
}
