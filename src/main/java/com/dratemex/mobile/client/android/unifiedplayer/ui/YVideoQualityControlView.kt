/*
 * Video quality control that hides itself when the current SapiMediaItem disables the quality
 * selector. On bind it moves a track listener and a telemetry listener from the old player to the
 * new one. It then checks the current item, and checks again for each VideoStartedEvent. The
 * result is kept in isLiveStream for other code in the package.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.VideoQualityControlView
import com.dratemex.mobile.client.android.player.ui.VideoQualityTracksListener
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

class YVideoQualityControlView : VideoQualityControlView, TelemetryListener {

    companion object {
        const val DEFAULT_TRACK_INDEX = 0
    }

    /**
     * The previously bound player, kept so its listeners can be unregistered on the next bind.
     */
    private var player3: VDMSPlayer? = null

    /**
     * True when the current item's qualitySelectorDisabled flag is true. It is false for non-Sapi
     * or missing items.
     */
    internal var isLiveStream = false

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    /**
     * Registered with the player's videoTrackListeners despite its name.
     */
    private val audioTrackListener = VideoQualityTracksListener(this)

    /**
     * Both listeners are removed from the old player before player3 is replaced. Otherwise the old
     * player would keep calling into this view.
     */
    override fun bind(player: VDMSPlayer?) {
        player3?.let {
            (player3 as VDMSPlayerImpl).videoTrackListeners.unregisterListener(audioTrackListener)
        }
        player3?.let {
            (player3 as VDMSPlayerImpl).removeTelemetryListener(this)
        }
        player3 = player
        super.bind(player)
        player?.let {
            (player as VDMSPlayerImpl).videoTrackListeners.registerListener(audioTrackListener)
        }
        player?.let {
            (player as VDMSPlayerImpl).addTelemetryListener(this)
        }
        val mediaItem = player?.let {
            (player as VDMSPlayerImpl).currentMediaItem
        }
        // This path only hides the view. It never sets it visible again, so clearing the flag does
        // not reshow it from here.
        isLiveStream = (mediaItem as? SapiMediaItem)?.qualitySelectorDisabled == true
        if(isLiveStream) {
            setVisibility(View.GONE)
        }
    }

    override fun onEvent(event: TelemetryEvent) {
        if (event is VideoStartedEvent) {
            // Same check as bind, applied to the item that just started.
            isLiveStream = (event.mediaItem as? SapiMediaItem)?.qualitySelectorDisabled == true
            if(isLiveStream) {
                setVisibility(View.GONE)
            }
        }
    }
}
