/*
 * Receives the outcome of one ConnectId request, posts it for the session node's step 0 and logs a
 * matching analytics event. The four untyped arguments are cast in order to the client, its
 * Result, an optional operation number and a start time. These casts sit before the try, so a
 * mismatched argument throws instead of being logged.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.google.firebase.remoteconfig.ConnectIdSuccessEvent
import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdRecord
import com.quatador.mobile.ads.yahooaxidmanager.status.ConnectIdRequestError
import io.opentelemetry.api.logs.Severity

class RequestResultHandler(private val subject: AxidSessionNode, private val context: RequestConfig) : Function4<Any, Any, Any?, Any, Any> {
    override fun invoke(
        p1: Any,
        p2: Any,
        p3: Any?,
        p4: Any
    ): Any {

        val request = p1 as ConnectIdClient
        val result = p2 as Result<ConnectIdRecord>
        val aidOperationNo = p3 as Int?
        val startTime = p4 as Long
        try {
            val data = result.getOrNull()

            // A success that carries a null record matches neither branch, so nothing is posted or
            // logged.
            if (result.isSuccess && data != null) {
                bravelio.t.g(subject.ussSignal, Pair(request, data))
                AxidManager.instance.exporterConfig.logEvent(
                    ConnectIdSuccessEvent(
                        data,
                        aidOperationNo,
                        startTime,
                        context.consentRecord,
                        context.cookie != "",
                        context.lat,
                    ),
                )
            } else if (result.isFailure) {
                val error = result.exceptionOrNull()
                // A failure of any other exception type posts a null error and logs with ERROR
                // severity and no reason.
                val connectIdError = error as? ConnectIdRequestError
                bravelio.t.g(subject.ussCompletedSignal, Pair(request, connectIdError))
                AxidManager.instance.exporterConfig.logEvent(
                    AdSignalsEvent(
                        startTime,
                        aidOperationNo,
                        connectIdError?.severity ?: Severity.ERROR,
                        connectIdError?.reason,
                        context.consentRecord,
                        context.cookie != "",
                        context.lat,
                    ),
                )
            }
        } catch (ex: Exception) {
            // Exceptions from posting or logging stop here; the function returns Unit either way.
            Log.e("q", "Failed to make request", ex)
        }
        return Unit
    }
}
