/*
 * Routes one request outcome by its Result. A success with a non-null ID set goes through t.g with
 * the response trigger and is logged as a success event. A failure goes through t.g with the
 * result trigger, as request, typed error and status code, and is logged as a failure event. Any
 * exception thrown while doing this is caught and logged, so invoking the handler never throws.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import bravelio.t
import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.status.SelmeMexRequestError
import io.opentelemetry.api.logs.Severity
import kotlin.jvm.functions.Function5

/**
 * Receives the outcome of one SelmeMex request and both publishes it to the graph and reports it
 * to the event tracker, once for success and once for failure.
 */
class SelmeMexResponseHandler(
    val selmeMexState: AxidUserExtent,
    val requestConfig: SelmeMexConfig
) : Function5<AxidRequest, Result<SelmeMexIdSet>, Int?, Long, String, Unit> {

    /**
     * The five parameters follow Function5, so the handler can be passed wherever that function
     * type is expected.
     */
    override fun invoke(
        request: AxidRequest,
        result: Result<SelmeMexIdSet>,
        statusCode: Int?,
        elapsedMillis: Long,
        cookieString: String
    ) {
        try {
            val selmeMexIds = result.getOrNull()
            val email = requestConfig.email
            // A success that carries a null ID set matches neither branch, so nothing is published
            // or logged.
            if (result.isSuccess && selmeMexIds != null) {
                t.g(selmeMexState.upsResponseTrigger, request to selmeMexIds)
                // The event records flags rather than values: whether an email was present and
                // whether envelopes have a last-updated time. For example, an email of "" gives
                // false.
                AxidManager.instance.exporterConfig.logEvent(
                    AdSignalsEvent(
                        selmeMexIds,
                        statusCode,
                        elapsedMillis,
                        requestConfig.lat,
                        !email.isNullOrEmpty(),
                        requestConfig.consentRecord,
                        cookieString,
                        requestConfig.envelopesLastUpdated != null
                    )
                )
            } else if (result.isFailure) {

                // extract selmeMex exception from the request result
                val adSignalsRequestError = result.exceptionOrNull() as? SelmeMexRequestError
                // A failure without a status code is recorded as 400, and a
                // non-SelmeMexRequestError exception is passed on as a null error.
                t.g(
                    selmeMexState.axidResultTrigger,
                    Triple(
                        request,
                        adSignalsRequestError,
                        statusCode ?: 400
                    )
                )
                // Without a SelmeMexRequestError, the reason is null and the severity falls back
                // to ERROR. The status code is logged as received, possibly null, unlike the 400
                // default published above.
                AxidManager.instance.exporterConfig.logEvent(
                    AdSignalsEvent(
                        statusCode,
                        elapsedMillis,
                        adSignalsRequestError?.reason,
                        adSignalsRequestError?.severity ?: Severity.ERROR,
                        requestConfig.lat,
                        !email.isNullOrEmpty(),
                        requestConfig.consentRecord,
                        cookieString,
                        requestConfig.envelopesLastUpdated != null
                    )
                )
            }
        } catch (e: Exception) {
            // If logging fails after t.g has run, the outcome stays published but is not logged.
            Log.e("o0", "Failed to update SelmeMex request response state with exception", e)
        }
    }
}
