package com.yahoo.ynews.nativeappupdate

import android.app.Activity
import com.yahoo.mobile.client.android.yvideosdk.analytics.AppUpdateGateway
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException

/**
 * One update flow at a time; the pending promise is held until the activity result fires so the
 * JS-side promise can resolve with Play's outcome.
 */
internal class UpdateController(
    val gateway: AppUpdateGateway
) {
    var pendingPromise: Promise? = null

    fun startFlow(promise: Promise) {
        // Only one flow may await an activity result at a time; a second call is rejected without
        // querying Play.
        if (pendingPromise != null) {
            promise.reject(
                CodedException(
                    "ERR_UPDATE_FLOW_IN_FLIGHT",
                    "an update flow is already in progress",
                    null
                )
            )
            return
        }

        // Held from the query on, so a call made before Play answers is rejected too; the failure
        // callback clears it and rejects with ERR_UPDATE_CHECK_FAILED.
        pendingPromise = promise
        gateway.requestUpdateInfo(
            UpdateInfoCallback(this, promise),
            { pendingPromise = null; UpdateCallback(promise, 1)(it) }
        )
    }

    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Only results of the update flow are of interest here.
        if (requestCode != UPDATE_REQUEST_CODE) {
            return
        }
        // Results arriving with no pending flow are ignored.
        val promise = pendingPromise ?: return
        // Cleared before resolving so a new flow can start at once.
        pendingPromise = null
        val status =
            when (resultCode) {
                Activity.RESULT_OK -> "accepted"
                Activity.RESULT_CANCELED -> "canceled"
                else -> "failed"
            }
        promise.resolve(status)
    }

    private companion object {
        const val UPDATE_REQUEST_CODE = 46503
    }
}
