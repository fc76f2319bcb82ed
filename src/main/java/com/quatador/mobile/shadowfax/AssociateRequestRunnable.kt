/*
 * Posts association data as JSON to the endpoint's association path on whatever thread runs this
 * Runnable, then reports the outcome twice: to the caller's IRequestCallback and as a telemetry
 * event carrying the elapsed time.
 */
package com.quatador.mobile.shadowfax

import com.yahoo.onepush.notification.comet.transport.HttpConnectionException
import android.content.Context
import android.net.Uri
import android.os.SystemClock

class AssociateRequestRunnable(
    private val context:        Context,
    private val endpoint:       Uri,
    private val headers:        Map<String, String>,
    private val associateData:  String,
    private val callback:       IRequestCallback) : Runnable {

    override fun run() {
        // elapsedRealtime is monotonic, so the measured duration is unaffected by wall-clock
        // changes.
        val startTime = SystemClock.elapsedRealtime()
        val path = endpoint.buildUpon()
        val params = HashMap<String, String>()
        path.appendEncodedPath(context.getString(R.string.association_path))

        try {
            ShadowfaxNetworkAPI.getInstance(context).executeJSONPost(context, path.toString(), headers, associateData)
            callback.onSuccess()
            EventLogger.getInstance().logTelemetryEvent("shfx_association_success", path.toString(), SystemClock.elapsedRealtime() - startTime, 200, params)
        } catch (ex: HttpConnectionException) {
            // Failure mapping receives the bare endpoint rather than the full path; only
            // HttpConnectionException is handled here, and any other exception leaves run
            // uncaught.
            val uriInfo = ShadowfaxNetworkHandler.handleNetworkError(
                "shfx_association_failure",
                "shfx_association_network_failure",
                params, ex, context, endpoint)
            EventLogger.getInstance().logTelemetryEvent(uriInfo.eventName, path.toString(), SystemClock.elapsedRealtime() - startTime, ex.responseCode, uriInfo.params)
            callback.onError(uriInfo.requestErrorCode, uriInfo.errorMsg)
        }
    }
}
