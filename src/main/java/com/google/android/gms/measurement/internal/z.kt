package com.google.android.gms.measurement.internal

import com.dratemex.mobile.client.android.analytics.util.ScreenModeE
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.ScreenStateListener

/**
 * Time source of the video SDK's rate-limited logger (kind 10); kind 11 is the annotation
 * publisher's reset state, which ignores every screen event after the webview failed; kind 7 the
 * ads SDK's axid proxy.
 */
class z(private val kind: Int) : ScreenStateListener {
    /**
     * Kind 7, the ads SDK's axid proxy: the external data provider feature configs of the last ad
     * config load (an `androidx.work.impl.model.n`, recorded by [y]) and the SM SDK's provider
     * config (recorded by the axid helper's `updateSponsoredMomentsProviderConfig`).
     */
    @JvmField var featureConfigs: Any? = null
    @JvmField var providerConfig: Map<String, Any?>? = null

    fun y(configs: Any?) {
        featureConfigs = configs
    }

    fun now(): Long = System.currentTimeMillis()

    override fun onProgressChanged(progress: Int) {}

    override fun onVolumeChanged(volume: Int) {}

    override fun onDismissed() {}

    override fun onMessage(message: String?) {}

    override fun onScreenModeChanged(screenMode: ScreenModeE?) {}
}
