// Stand-in for Media3's IMA extension (androidx.media3:media3-exoplayer-ima, which the registry
// does not serve, see README): an ads loader of an ad service, not rebuilt. It keeps its settings
// and loads no ads: each ad tag it is started for is told at once that it holds no ad group, so the
// content plays on.
package androidx.media3.exoplayer.ima

import android.content.Context
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.Player
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.common.AdViewProvider
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import java.io.IOException

class ImaAdsLoader private constructor(val builder: Builder) : AdsLoader {
    private var attachedPlayer: Player? = null

    override fun setPlayer(player: Player?) {
        attachedPlayer = player
    }

    override fun release() {
        attachedPlayer = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    override fun start(
        adsMediaSource: AdsMediaSource,
        adTagDataSpec: DataSpec,
        adsId: Any,
        adViewProvider: AdViewProvider,
        eventListener: AdsLoader.EventListener
    ) {
        eventListener.onAdPlaybackState(AdPlaybackState(adsId))
    }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {}

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    override fun handlePrepareError(
        adsMediaSource: AdsMediaSource,
        adGroupIndex: Int,
        adIndexInAdGroup: Int,
        exception: IOException
    ) {}

    class Builder(val context: Context) {
        var adEventListener: AdEvent.AdEventListener? = null
        var adErrorListener: AdErrorEvent.AdErrorListener? = null
        var imaSdkSettings: ImaSdkSettings? = null
        var maxMediaBitrate = 0
        var vastLoadTimeoutMs = 0
        var mediaLoadTimeoutMs = 0

        fun setAdEventListener(listener: AdEvent.AdEventListener) = apply { adEventListener = listener }
        fun setAdErrorListener(listener: AdErrorEvent.AdErrorListener) = apply { adErrorListener = listener }
        fun setImaSdkSettings(settings: ImaSdkSettings) = apply { imaSdkSettings = settings }
        fun setMaxMediaBitrate(bitrate: Int) = apply { maxMediaBitrate = bitrate }
        fun setVastLoadTimeoutMs(timeoutMs: Int) = apply { vastLoadTimeoutMs = timeoutMs }
        fun setMediaLoadTimeoutMs(timeoutMs: Int) = apply { mediaLoadTimeoutMs = timeoutMs }
        fun build() = ImaAdsLoader(this)
    }
}
