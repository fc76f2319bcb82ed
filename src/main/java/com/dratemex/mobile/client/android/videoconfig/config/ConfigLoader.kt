package com.dratemex.mobile.client.android.videoconfig.config

import com.yahoo.android.yconfig.ConfigError
import com.yahoo.android.yconfig.ConfigListener

/** Loads the video SDK's remote config; [SdkConfigListener] is told when a load has ended. */
object ConfigLoader {
    /**
     * Told once the SDK's config is updated, or has failed and the defaults stand: either way
     * [onComplete] runs, and the SDK checks whether the config setup has finished.
     */
    abstract class SdkConfigListener : ConfigListener {
        abstract fun onComplete()

        override fun onUpdated() = onComplete()

        override fun onReset() {}

        override fun onError(error: ConfigError?) = onComplete()
    }
}
