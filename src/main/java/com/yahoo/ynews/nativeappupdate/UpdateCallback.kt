/*
 * Adapts one promise to a single-argument callback, and the integer kind fixed at construction
 * picks which handler the generic invoke runs on the incoming value. Kinds 0, 1 and 3 settle the
 * promise after a failed query, and kind 2 reports update availability as a string. Kind 4 reports
 * a location, and any other kind settles from a Result.
 */
package com.yahoo.ynews.nativeappupdate

import android.location.Location
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException
import expo.modules.location.CurrentLocationIsUnavailableException
import expo.modules.location.records.LocationResponse
import kotlin.Result

internal class UpdateCallback(
    private val promise: Promise,
    private val kind: Int
) : (Any?) -> Unit {

    // Resolves with the queried update availability once Play responds.
    fun invoke(info: AppUpdateInfo) {
        // Example: availability 2 with immediate updates disallowed gives "notAvailable", and any
        // value other than 1, 2 or 3 gives "unknown".
        val status =
            when (info.updateAvailability()) {
                3 -> "inProgress"
                2 ->
                    if (info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        "available"
                    } else {
                        "notAvailable"
                    }
                1 -> "notAvailable"
                else -> "unknown"
            }
        promise.resolve(status)
    }

    // Resolves `false` when the update-info query for resuming a stalled update fails.
    private fun onResumeCheckFailed(error: Exception) {
        // Resolving rather than rejecting means the resume call never rejects on a failed query,
        // which matches the false it gets when nothing is in progress.
        promise.resolve(false)
    }

    // Rejects when the update-info query itself fails, before any flow is launched.
    private fun onLaunchCheckFailed(error: Exception) {
        promise.reject(
            CodedException(
                "ERR_UPDATE_CHECK_FAILED",
                "update availability check failed before launching flow",
                error
            )
        )
    }

    // Rejects when the update availability check fails.
    private fun onAvailabilityCheckFailed(error: Exception) {
        promise.reject(
            CodedException(
                "ERR_UPDATE_CHECK_FAILED",
                "update availability check failed",
                error
            )
        )
    }

    // Resolves after Ad Manager initialization completes.
    @JvmName("invokeResult")
    fun invoke(result: Result<Unit>) {
        // A failure rejects with code INIT_FAILED and the error's own message, which may be null.
        result.fold(
            onSuccess = {
                promise.resolve(
                    mapOf(
                        "success" to true,
                        "message" to "Ad Manager initialized successfully"
                    )
                )
            },
            onFailure = { error ->
                promise.reject("INIT_FAILED", error.message, error)
            }
        )
    }

    /**
     * The argument is cast without checks, so a value of the wrong type for the kind throws
     * ClassCastException instead of settling the promise. For example, kind 3 with an Exception
     * rejects with ERR_UPDATE_CHECK_FAILED.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> onResumeCheckFailed(p1 as Exception)
            1 -> onLaunchCheckFailed(p1 as Exception)
            2 -> invoke(p1 as AppUpdateInfo)
            3 -> onAvailabilityCheckFailed(p1 as Exception)
            4 -> invoke(p1 as Location?)
            else -> invoke(p1 as Result<Unit>)
        }
    }

    // Resolves with the current location, or rejects when none is available.
    fun invoke(location: Location?) {
        if (location == null) {
            promise.reject(CurrentLocationIsUnavailableException())
        } else {
            promise.resolve(LocationResponse(location))
        }
    }
}
