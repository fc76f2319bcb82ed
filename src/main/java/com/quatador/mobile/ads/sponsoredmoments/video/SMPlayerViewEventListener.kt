package com.quatador.mobile.ads.sponsoredmoments.video

import android.content.Context
import com.dratemex.mobile.client.android.player.ui.PlayerBindable
import com.dratemex.mobile.client.android.player.ui.PlayerUiListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils

/**
 * Playback events of a moments video ad in the video SDK's player view (added to it as its event
 * listener, which the view binds to its player): the first playback fires the ad's video start
 * beacon and tells the player (which hides its pre-play image).
 */
class SMPlayerViewEventListener(
    private val context: Context,
    private val playerView: PlayerView,
    private val beacon: QuartileVideoBeacon?,
    private val autoPlay: Boolean,
    private val onStarted: () -> Unit
) : PlayerUiListener, PlayerBindable {
    private var started = false

    override fun onPlaybackBegun() {
        if (started) return
        started = true
        onStarted()
        beacon?.getBeaconUrl(QuartileVideoBeacon.VideoActions.VIDEO_START)?.let {
            AdUtils.fireBeacon(it, AdUtils.getUserAgent(context))
        }
    }
}
