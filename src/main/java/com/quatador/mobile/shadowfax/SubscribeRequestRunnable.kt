/*
 * Sends one subscription update to the server. run appends the subscription path resource to the
 * endpoint and serializes the request's association object and tag lists. It posts them as JSON
 * with the given headers, then reports the outcome to the callback and logs a telemetry event with
 * the elapsed time.
 */
package com.quatador.mobile.shadowfax

import com.yahoo.onepush.notification.comet.transport.HttpConnectionException
import android.content.Context
import android.net.Uri
import android.os.SystemClock

import java.net.HttpURLConnection

internal class SubscribeRequestRunnable(
    private val context: Context,
    private val endpoint: Uri,
    private val headers: Map<String, String>,
    private val request: SubscribeRequest,
    private val callback: IRequestCallback
) : Runnable {

    /**
     * Fills a RequestData.Subscription with the request's association object and both tag arrays,
     * then returns its JSON text.
     */
    fun createSubscriptionsData(request: SubscribeRequest): String {
        val subscription = RequestData.Subscription()
        subscription.associationJson = request.associationJson
        subscription.subscribeTags = request.getSubscribeTags()
        subscription.unsubscribeTags = request.getUnsubscribeTags()
        return subscription.toJson()
    }

    override fun run() {
        val params = HashMap<String, String>()
        val uriBuilder = endpoint.buildUpon()
        uriBuilder.appendEncodedPath(context.getString(R.string.subscription_path))
        // Elapsed realtime is monotonic, so the measured duration is not affected by wall-clock
        // changes.
        val subscribe_start_time = SystemClock.elapsedRealtime()
        try {
            val requestPayload = createSubscriptionsData(request)
            ShadowfaxNetworkAPI.getInstance(context)
                .executeJSONPost(context, uriBuilder.toString(), headers, requestPayload)
            // On success the callback runs before the telemetry event is logged, and that event
            // records HTTP 200 with an empty parameter map.
            callback?.onSuccess()

            EventLogger.getInstance().logTelemetryEvent(
                "shfx_subscription_success",
                uriBuilder.toString(),
                SystemClock.elapsedRealtime() - subscribe_start_time,
                HttpURLConnection.HTTP_OK,
                params
            )

        } catch (e: HttpConnectionException) {
            // The handler receives both candidate event names and returns the name, parameters,
            // error code and message used below.
            val networkError =
                ShadowfaxNetworkHandler.handleNetworkError(
                    "shfx_subscription_failure", "shfx_subscription_network_failure",
                    params, e, context, endpoint
                )

            EventLogger.getInstance().logTelemetryEvent(
                networkError.eventName,
                uriBuilder.toString(),
                SystemClock.elapsedRealtime() - subscribe_start_time,
                e.responseCode,
                networkError.params
            )

            callback.onError(
                networkError.requestErrorCode, networkError.errorMsg
            )
        }
    }
}
