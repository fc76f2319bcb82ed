/*
 * Handles the outcome of one LiveIntent request for a given AxidBraveLio and SiteConfig, receiving
 * six untyped arguments and casting them. On success with a non-null result, it publishes the
 * request paired with a LiveIntentIdSet to timeoutSignal and logs an AdSignalsEvent. On failure,
 * it publishes the request to errorSignal and logs an error event. Exceptions raised inside the
 * try are logged, and Unit is always returned.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import android.util.Log
import bravelio.t
import com.quatador.mobile.ads.yahooaxidmanager.event.AdSignalsEvent
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentResult
import com.quatador.mobile.ads.yahooaxidmanager.status.LiveIntentRequestError

class LiveIntentResponseHandler(
    val state: AxidBraveLio,
    val config: SiteConfig
) : Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        request: Any?,
        result: Any?,
        heightArg: Any?,
        widthArg: Any?,
        latencyArg: Any?,
        cookiesArg: Any?
    ): Any {
        // These casts sit outside the try, so a wrongly typed argument throws to the caller
        // instead of being logged.
        val request2 = request as LiveIntentClient
        val result2 = result as Result<*>
        val height = heightArg as Int?
        val width = widthArg as Int?
        val renderLatencyMs = latencyArg as Long?
        val customCookies = cookiesArg as String

        try {
            if (result2.isSuccess) {
                // publish the request and its response
                val value = result2.getOrNull() as LiveIntentResult?
                if (value != null) {
                    // A missing consentRecordHash is stored as an empty string.
                    t.g(state.timeoutSignal, request2 to LiveIntentIdSet(value.ids, value.expiration, value.didUpdateIds, value.consentRecordHash ?: "", value.lat))

                    // The logged ids are read from pendingRequest after publishing, and become an
                    // empty list when it is null.
                    val lastEvent = state.pendingRequest.j()

                    // log the received signals
                    val responseEvent = AdSignalsEvent(
                        lastEvent?.ids ?: emptyList(),
                        height,
                        renderLatencyMs,
                        config.consentRecord,
                        customCookies.contains("A3="),
                        config.limitedAdTracking
                    )
                    // The A3= check only reports whether the custom cookie string contains that
                    // cookie name.
                    AxidManager.instance.exporterConfig.logEvent(responseEvent)
                }
            }

            if (result2.isFailure) {
                t.g(state.errorSignal, request2)
                // If the failure is not a LiveIntentRequestError, this cast throws, and the catch
                // below logs it.
                val e: LiveIntentRequestError = result2.exceptionOrNull() as LiveIntentRequestError
                val requestError = AdSignalsEvent(
                    renderLatencyMs,
                    height,
                    width,
                    e.severity,
                    e.reason,
                    config.limitedAdTracking,
                    config.consentRecord,
                    customCookies.contains("A3=")
                )
                AxidManager.instance.exporterConfig.logEvent(requestError)
            }
        } catch (ex: Exception) {
            Log.e(
                AxidBraveLio::class.java.simpleName, "Failed to update LiveIntent" +
                        " request response state with exception", ex
            )
        }
        return Unit
    }
}
