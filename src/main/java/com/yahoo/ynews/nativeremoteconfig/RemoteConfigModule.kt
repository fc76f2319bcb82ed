package com.yahoo.ynews.nativeremoteconfig

import com.yahoo.ynews.nativeapplifecycle.LifecycleFunction
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData

/**
 * Expo module exposing remote config to JavaScript as the `RemoteConfig` native module.
 */
class RemoteConfigModule : Module() {

    override fun definition(): ModuleDefinitionData = ModuleDefinition {
        Name("RemoteConfig")
        Events("configRefreshed")
        // Config updates are forwarded only while JavaScript observes events.
        OnStartObserving(ListenerAction(this@RemoteConfigModule, 0))
        OnStopObserving(ListenerAction(this@RemoteConfigModule, 1))
        OnDestroy(ListenerAction(this@RemoteConfigModule, 2))

        // The result of LifecycleFunction(5) is returned to JavaScript as the async function's
        // value.
        AsyncFunction("getLatestResolvedBundle") { LifecycleFunction(5).invoke(emptyArray<Any?>()) }

        // Resolves with the result of the first fetch.
        AsyncFunction("awaitFirstFetchSettled") { promise: Promise ->
            PromiseAction(0).invoke(emptyArray<Any?>(), promise)
        }

        // Asks the SDK to refresh the config.
        AsyncFunction("forceRefresh") { promise: Promise ->
            PromiseAction(1).invoke(emptyArray<Any?>(), promise)
        }
    }

    /**
     * Created once per module instance, so add and remove in ListenerAction always see the same
     * object and removal matches.
     */
    val listener = com.dratemex.mobile.client.android.unifiedplayer.ui.e(this, 7)
}
