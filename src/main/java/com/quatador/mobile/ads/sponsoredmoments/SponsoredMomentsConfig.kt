package com.quatador.mobile.ads.sponsoredmoments

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The ads SDK's config gate (used by analytics v2's flush, which reads the SDK's
 * domain config right after it): [ensureLoaded] has the config loader read the app's remote config
 * once in the process, as soon as the loader holds the application context.
 */
object SponsoredMomentsConfig {
    private val loaded = AtomicBoolean(false)

    fun ensureLoaded() {
        val loader = SponsoredMomentsComponents.instance.adConfig
        val context = loader.appContext ?: return
        if (loaded.compareAndSet(false, true)) {
            loader.loadConfig(context)
        }
    }
}
