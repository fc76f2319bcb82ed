// Stand-in for the content-recommendation SDK's free-text event report (see Taboola.kt): a message
// in the body of a report, as the SDK's other reports put their fields.
package com.cyratra.android.global_components.network.requests.kusto

import org.json.JSONObject

class TBLGlobalMessageKustoReport(private val message: String?) : TBLKustoRequest() {
    override fun getEventType(): String = "GlobalMessage"

    override fun getTag(): String = "TBLGlobalMessageKustoReport"

    override fun getJsonBody(): JSONObject = super.getJsonBody().put("message", message)
}
