/*
 * Handles a successful update-info answer in one of two ways, chosen at construction. It either
 * resumes an update already in progress and resolves true or false, or launches an immediate
 * update for UpdateController.startFlow. A launch rejects when nothing can start, and otherwise
 * leaves the promise held in the controller for onActivityResult.
 */
package com.yahoo.ynews.nativeappupdate

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException

internal class UpdateInfoCallback(
    private val kind: Int,
    private val controller: UpdateController,
    private val promise: Promise
) : (Any?) -> Unit {

    /**
     * Argument order alone picks the kind: (controller, promise) launches, while the next
     * constructor's (promise, controller) resumes.
     */
    constructor(controller: UpdateController, promise: Promise) : this(1, controller, promise)

    constructor(promise: Promise, controller: UpdateController) : this(0, controller, promise)

    // Resumes an update that is already in progress. Falls back to `false` when Play
    // decides not to actually launch the flow.
    private fun resumeIfInProgress(info: AppUpdateInfo) {
        if (info.updateAvailability() == 3) {
            // Exceptions from the launch become false, and pendingPromise is not set, so the
            // promise settles when the launch call returns, not on the activity result.
            val didStart = runCatching { controller.gateway.launchImmediateUpdate(info) }.getOrDefault(false)
            promise.resolve(didStart)
        } else {
            promise.resolve(false)
        }
    }

    // Resolves the in-flight promise asynchronously once the activity result callback fires.
    private fun launchImmediateUpdate(info: AppUpdateInfo) {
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
        if (status != "available" && status != "inProgress") {
            // Clearing the promise that startFlow stored lets the next call start a flow instead
            // of being rejected as in flight.
            controller.pendingPromise = null
            promise.reject(
                CodedException(
                    "ERR_NO_UPDATE_AVAILABLE",
                    "no immediate update available to launch",
                    null
                )
            )
            return
        }
        controller.pendingPromise = promise
        // On true the promise stays pending until onActivityResult resolves it; for example, a
        // user cancel gives "canceled".
        val didStart = runCatching { controller.gateway.launchImmediateUpdate(info) }.getOrDefault(false)
        if (!didStart) {
            controller.pendingPromise = null
            promise.reject(
                CodedException(
                    "ERR_UPDATE_FLOW_LAUNCH",
                    "Play declined to start the update flow",
                    null
                )
            )
        }
    }

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> resumeIfInProgress(p1 as AppUpdateInfo)
            else -> launchImmediateUpdate(p1 as AppUpdateInfo)
        }
    }
}
