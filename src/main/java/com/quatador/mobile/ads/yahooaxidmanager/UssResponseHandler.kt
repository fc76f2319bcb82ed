/*
 * Receives the outcome of a USS request, feeds it into the given AxidEligibilityState and records
 * an AdSignalsEvent through the exporter config. A success with a body goes out with
 * ussResponseSignal, and a failure goes out with ussErrorSignal together with its HTTP code. Both
 * events carry the request time, the lmt flag, the consent record, the cookie string and whether
 * ehem and a previous response were present.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalsResponse
import com.quatador.mobile.ads.yahooaxidmanager.status.USSRequestError
import com.quatador.mobile.privacy.ConsentRecord
import io.opentelemetry.api.logs.Severity
import kotlin.Result
import kotlin.jvm.functions.Function5

class UssResponseHandler(
    private val graph: AxidEligibilityState,
    private val config: AxidConfig,
    private val consentRecord: ConsentRecord,
) : Function5<UssRequestController, Result<SignalsResponse?>, Int?, Long, String, Unit> {
    override fun invoke(
        request: UssRequestController,
        result: Result<SignalsResponse?>,
        code: Int?,
        requestTimeMs: Long,
        cookieString: String,
    ) {
        try {
            val response = result.getOrNull()
            // A success with a null body matches neither branch, so no signal or event is produced
            // for it.
            if (result.isSuccess && response != null) {
                bravelio.t.g(graph.ussResponseSignal, Pair(request, response))
                AxidManager.instance.exporterConfig.logEvent(
                    AdSignalsEvent(
                        response,
                        code,
                        requestTimeMs,
                        config.device.lmt == 1,
                        consentRecord,
                        cookieString,
                        config.user.ehem.isNotEmpty(),
                        config.previousResponse != null,
                    ),
                )
            } else if (result.isFailure) {
                val error = result.exceptionOrNull()
                // Failures that are not USSRequestError reach the signal as a null error and are
                // logged at ERROR severity with no reason.
                val ussError = error as? USSRequestError
                bravelio.t.g(graph.ussErrorSignal, Triple(request, ussError, code))
                AxidManager.instance.exporterConfig.logEvent(
                    AdSignalsEvent(
                        code,
                        requestTimeMs,
                        ussError?.reason,
                        ussError?.severity ?: Severity.ERROR,
                        config.device.lmt == 1,
                        consentRecord,
                        cookieString,
                        config.user.ehem.isNotEmpty(),
                        config.previousResponse != null,
                    ),
                )
            }
        } catch (e: Exception) {
            // Any exception while updating state or logging is caught here, so the caller of this
            // handler never sees it.
            Log.e("d1", "Failed to update USS request response state", e)
        }
    }
}
