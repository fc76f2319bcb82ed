package com.quatador.mobile.ads.sponsoredmoments.video

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon

/**
 * A moments video ad played by the video SDK's player view (SMAdPlacement, config useVideoSdk): its
 * url, beacons and autoplay choice. When playback starts, the pre-play image and the play button
 * (null when the ad autoplays) go away.
 */
class SMVideoPlayer(
    context: Context?,
    val url: String,
    private val autoPlay: Boolean,
    val beacon: QuartileVideoBeacon?,
    private val preplayImage: ImageView,
    private val playButton: ImageView?
) {
    val context: Context = requireNotNull(context) { "no context for the video ad" }
    var eventListener: SMPlayerViewEventListener? = null

    /** Hides the pre-play image and play button once the video plays. */
    val callback: () -> Unit = {
        preplayImage.visibility = View.GONE
        playButton?.visibility = View.GONE
    }

    fun shouldAutoPlay(): Boolean = autoPlay

    /** Autoplaying ads play on Wi-Fi only; the others play once the user taps (any network). */
    fun getNetworkConnectionRule(): NetworkAutoPlayConnectionRule.Type =
        if (autoPlay) NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_WIFI else NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_NEVER
}
