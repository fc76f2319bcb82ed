/*
 * Shows a half-transparent overlay over the player while media is sent to a cast receiver. bind
 * registers two listeners with the shared CastManager. Connectivity changes switch the overlay to
 * a connecting message with a spinner, or hide it. Playback progress messages switch it to a
 * connected message without the spinner, but only when the cast media id matches the bound
 * player's current item. Both listeners are inner classes that read the bound player and set this
 * view's visibility, so after bind the view stays invisible until one of them fires.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import castcomplete.PlaybackCompleteMessage
import castprogress.PlaybackProgressMessage
import caststatus.CastStatusMessage
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.cast.CastManager
import com.dratemex.mobile.client.android.player.ui.cast.CastPlaybackListener
import com.dratemex.mobile.client.android.player.ui.cast.CastPlaybackListener.ConnectivityStatus
import com.dratemex.mobile.client.android.player.ui.cast.data.CastDataHelper

class CastOverlayLayout : LinearLayout, PlayerBindable {
    private var player: VDMSPlayer? = null
    private val playbackListener: CastPlaybackListener
    private val dataListener: CastDataHelper.CastMessageListener
    /**
     * Taken from the CastManager instance provider at construction. Every later use dereferences
     * it with !!, so the provider must return an instance before bind or any callback runs.
     */
    private val castManager: CastManager?

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr) {
        playbackListener = PlaybackStatusListener()
        dataListener = CastDataListener()
        castManager = CastManager.CastManagerInstanceProvider.getInstance()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        playbackListener = PlaybackStatusListener()
        dataListener = CastDataListener()
        castManager = CastManager.CastManagerInstanceProvider.getInstance()
    }

    override fun bind(player: VDMSPlayer?) {
        // When casting is unavailable nothing happens at all, not even hiding, so the overlay
        // keeps whatever visibility the layout gave it.
        if (castManager!!.isCastAvailable) {
            // Unbinding with null detaches both listeners before the player reference is cleared.
            if (player == null) {
                castManager.removePlaybackListener(playbackListener)
                castManager.removeDataListener(dataListener)
            }
            this.player = player
            // findViewById also matches this view itself, so if the layout gives this view that
            // id, the half alpha applies to the whole overlay.
            val castOverlayView = findViewById<CastOverlayLayout>(R.id.player_view_cast_overlay)

            castOverlayView?.alpha = 0.5f

            // Should be invisible by default
            visibility = INVISIBLE
            if (player != null) {
                castManager.addPlaybackListener(playbackListener)
                castManager.addDataListener(dataListener)
            }
        }
    }

    private inner class PlaybackStatusListener : CastPlaybackListener {
        override fun onConnectivityChanged(connectivityStatus: ConnectivityStatus) {

            when (connectivityStatus) {
                ConnectivityStatus.CONNECTING, ConnectivityStatus.CONNECTED ->

                    // Connecting or connected to a receiver
                    run {
                        val castOverLayText =
                            findViewById<TextView?>(R.id.player_view_cast_overlay_text)
                        castOverLayText?.text = resources.getString(CastResourceIds.cast_connecting_to_device) +
                                " " + castManager!!.deviceName
                        val loadingIndicator =
                            findViewById<ProgressBar>(R.id.player_view_cast_progress)
                        if (loadingIndicator != null) {
                            loadingIndicator.visibility = VISIBLE
                        }
                        visibility = VISIBLE
                    }
                // Both disconnect states hide the overlay but leave its text and spinner as they
                // were; the next connect or progress message sets them again.
                ConnectivityStatus.DISCONNECTED, ConnectivityStatus.DISCONNECTING -> {

                    // Do not overlay a message. Let the user have full view
                    visibility = INVISIBLE
                }
                else -> {
                }
            }
        }
    }

    private inner class CastDataListener : CastDataHelper.CastMessageListener {
        override fun onPlaybackProgress(message: PlaybackProgressMessage?) {

            // Display the current status whenever a progress message is received
            if (castManager!!.isCastingMedia(player)) {
                if (player != null) {
                    // If our progressMessage is for currently playing media, then we should show
                    // cast overlay
                    val mediaItemIdentifier =
                        player!!.currentMediaItem()?.getMediaItemIdentifier()
                    // A missing identifier leaves the visibility unchanged.
                    if (mediaItemIdentifier != null) {
                        val playerMediaId = mediaItemIdentifier.id
                        // An empty id never matches. A player id "abc" with a cast id "abc" shows
                        // the overlay, while a cast id of any other item hides it, so the overlay
                        // follows only the item this player is showing.
                        if (!TextUtils.isEmpty(playerMediaId) && playerMediaId.equals(
                                castManager.currentMediaId)) {
                            val castOverLayText =
                                findViewById<TextView>(R.id.player_view_cast_overlay_text)
                            castOverLayText?.text = resources.getString(CastResourceIds.cast_connected_to_device) +
                                    " " + castManager.deviceName
                            visibility = VISIBLE
                            val loadingIndicator =
                                findViewById<ProgressBar>(R.id.player_view_cast_progress)
                            // GONE rather than INVISIBLE, so the spinner's space in the
                            // LinearLayout is released once the connection is confirmed.
                            loadingIndicator?.visibility = GONE
                        } else {
                            visibility = INVISIBLE
                        }
                    }
                }
            } else {
                visibility = INVISIBLE
            }
        }

        /**
         * The other cast data messages do not change the overlay.
         */
        override fun onStatus(message: CastStatusMessage?) {}
        override fun onPlaybackComplete(message: PlaybackCompleteMessage?) {}
        override fun onMessageNotUnderstood(namespace: String?, jsonString: String) {}
        override fun onError(e: RuntimeException?, messageType: CastDataHelper.MessageType) {}
    }
}
