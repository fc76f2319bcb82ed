package com.dratemex.mobile.client.android.player

import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AdViewProvider
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import java.io.IOException

/**
 * An [AdsLoader] that does nothing.
 *
 * Used as the fallback when [ImaAdsLoader][androidx.media3.exoplayer.ima.ImaAdsLoader]
 * fails to initialize, so playback goes on without ads.
 */
internal object NoOpAdsLoader : AdsLoader {
    /**
     * Reports NONE at once, so the caller sees zero ad groups and goes on with content.
     */
    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener
    ) {
        // Report an empty ad playback state so the caller knows there are no ads.
        eventListener.onAdPlaybackState(AdPlaybackState.NONE)
    }

    /**
     * Nothing was started, so there is nothing to stop, prepare or release.
     */
    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {}

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException
    ) {
        // Nothing to act on — no ads were ever loaded.
    }

    override fun setPlayer(player: Player?) {}

    override fun release() {}
}
