package com.yahoo.ynews.nativeapplifecycle

import com.yahoo.ynews.nativeremoteconfig.RemoteConfigState

/**
 * A module function body chosen by [kind] (in no file). Kind 5,
 * RemoteConfig's getLatestResolvedBundle: the config SDK's latest experiment bucket log, or null
 * while no config is set up.
 */
class LifecycleFunction(@JvmField val kind: Int) : (Array<out Any?>) -> Any? {
    override fun invoke(args: Array<out Any?>): Any? = when (kind) {
        5 -> RemoteConfigState.config?.latestYBucketGaLog
        else -> null
    }
}
