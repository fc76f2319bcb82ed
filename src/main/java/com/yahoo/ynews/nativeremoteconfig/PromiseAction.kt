package com.yahoo.ynews.nativeremoteconfig

import expo.modules.kotlin.Promise

/**
 * Body of the module's promise functions: awaitFirstFetchSettled resolves with the
 * first fetch result, forceRefresh asks the SDK to refresh the config.
 */
class PromiseAction(
    // 0 runs awaitFirstFetchSettled, any other value runs forceRefresh
    val kind: Int,
) : Function2<Array<out Any?>, Promise, Unit> {
    override fun invoke(
        args: Array<out Any?>,
        promise: Promise,
    ) {
        when (kind) {
            // awaitFirstFetchSettled()
            0 -> RemoteConfigState.addCallback { promise.resolve(it) }

            // forceRefresh()
            else -> {
                val config = RemoteConfigState.config
                // Without a config instance there is nothing to refresh, so the promise settles as
                // false.
                if (config == null) {
                    promise.resolve(false)
                } else {
                    config.forceRefresh(PromiseCallback(promise))
                }
            }
        }
    }
}
