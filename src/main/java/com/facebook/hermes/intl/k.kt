package com.facebook.hermes.intl

import com.dratemex.mobile.client.android.videoconfig.config.ConfigLoader
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdkManager

/**
 * A class in its shrunk package: one object per [kind] on [target].
 * Kind 25 is the video SDK's config listener (`YVideoSdkManager.sdkCallback`, the config module
 * of `VideoSdkSetup`'s component): once the video config has loaded or failed, the SDK counts as
 * set up when its feature manager has finished the config setup. Its other kinds (Play
 * Integrity's provider, the poster and refresh tasks, the Taboola listener) are not written yet.
 */
class k(@JvmField val target: Any?, @JvmField val kind: Int) : ConfigLoader.SdkConfigListener() {
    override fun onComplete() {
        when (kind) {
            25 -> {
                val manager = target as YVideoSdkManager
                val component = manager.b ?: return
                if (((component.b_4 as dagger.internal.Provider<*>).get() as FeatureManager).isConfigFinished()) {
                    manager.enabled = true
                }
            }
        }
    }
}
