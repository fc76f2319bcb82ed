/*
 * Exposes the in-app update flow to JavaScript as an Expo module. Each async function passes its
 * promise into callback objects that it gives to the gateway's update-info query, so the promise
 * settles when that query answers. Starting an immediate update goes through the shared
 * UpdateController, which also receives every activity result so it can finish the flow it
 * launched.
 */
package com.yahoo.ynews.nativeappupdate

import android.app.Activity
import android.content.Context
import com.yahoo.mobile.client.android.yvideosdk.analytics.AppUpdateGateway
import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class NativeAppUpdateModule : Module() {

    /**
     * Built on first use and kept for the module's lifetime, so its pending promise is shared by
     * every call. Context and activity are passed as lambdas, so their getters run, and may throw,
     * only when the gateway invokes them.
     */
    private val controller: UpdateController by lazy {
        UpdateController(
            AppUpdateGateway({ context }, { activity })
        )
    }

    override fun definition() = ModuleDefinition {
        Name("NativeAppUpdate")

        AsyncFunction("checkUpdateAvailability") { promise: Promise ->
            controller.gateway.requestUpdateInfo(
                UpdateCallback(promise, 2),
                UpdateCallback(promise, 3)
            )
        }

        AsyncFunction("startImmediateUpdate") { promise: Promise ->
            controller.startFlow(promise)
        }

        // The (promise, controller) argument order selects the resume behaviour, and a failed
        // query resolves false instead of rejecting.
        AsyncFunction("resumeStalledUpdateIfAny") { promise: Promise ->
            controller.gateway.requestUpdateInfo(
                UpdateInfoCallback(promise, controller),
                UpdateCallback(promise, 0)
            )
        }

        OnActivityResult { _, payload ->
            controller.onActivityResult(payload.requestCode, payload.resultCode)
        }

        OnDestroy { }
    }

    private val context: Context
        get() =
            (
                appContext.reactContext
                    ?: throw IllegalArgumentException("React context is not available")
            ).applicationContext

    private val activity: Activity
        get() = appContext.currentActivity ?: throw Exceptions.MissingActivity()
}
