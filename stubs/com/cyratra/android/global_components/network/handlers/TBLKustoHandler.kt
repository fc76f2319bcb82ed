// Stand-in for the content-recommendation SDK's event report handler (see Taboola.kt). The SDK's
// event log server is not rebuilt: each report's body is written to the SDK's log.
package com.cyratra.android.global_components.network.handlers

import com.cyratra.android.global_components.network.requests.kusto.TBLKustoRequest
import com.cyratra.android.utils.TBLLogger

class TBLKustoHandler {
    fun sendEventToKusto(request: TBLKustoRequest, callback: Any?) {
        TBLLogger.d(request.tag, request.jsonBody.toString())
    }
}
