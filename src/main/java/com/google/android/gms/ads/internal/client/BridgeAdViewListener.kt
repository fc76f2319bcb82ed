package com.google.android.gms.ads.internal.client

import com.google.android.gms.ads.AdListener
import expo.modules.smsdk.bridge.AdClickDispatcher
import expo.modules.smsdk.bridge.SMAdBridge
import expo.modules.smsdk.config.AdConfig

/**
 * The Expo ads bridge's listener on a GAM ad's view, in the package that the shrinker gave it
 * (used by `BridgeAdResultPoster`): the view's click, impression and close go to
 * the placement's callbacks as `AdClickDispatcher` hands them on (modes 0, 1 and 2).
 */
class BridgeAdViewListener(
    @JvmField val bridge: SMAdBridge,
    @JvmField val config: AdConfig,
    @JvmField val adRef: String,
) : AdListener() {
    override fun onAdClicked() {
        AdClickDispatcher(bridge, config, adRef, 0).invoke()
    }

    override fun onAdImpression() {
        AdClickDispatcher(bridge, config, adRef, 1).invoke()
    }

    override fun onAdClosed() {
        AdClickDispatcher(bridge, config, adRef, 2).invoke()
    }
}
