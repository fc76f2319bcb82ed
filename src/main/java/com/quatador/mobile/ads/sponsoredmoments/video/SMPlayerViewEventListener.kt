package com.quatador.mobile.ads.sponsoredmoments.video

import android.content.Context
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.widget.PlayerEventListener
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils

/**
 * Playback events of a moments video ad in the video SDK's player view: the first progress fires
 * the ad's video start beacon and tells the player (which hides its pre-play image).
 */
class SMPlayerViewEventListener(
    private val context: Context,
    private val playerView: PlayerView,
    private val beacon: QuartileVideoBeacon?,
    private val autoPlay: Boolean,
    private val onStarted: () -> Unit
) : PlayerEventListener {
    private var started = false

    override fun onPlaybackProgress(positionMs: Long, bufferedMs: Long) {
        if (started) return
        started = true
        onStarted()
        beacon?.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_START)?.let {
            AdUtils.fireBeacon(it, AdUtils.getUserAgent(context))
        }
    }
}
