/*
 * Inflates a player layout and lets callers load a video by id, pause it, resume it and ask
 * whether it is playing. Every player call goes through the nullable player getter, so with no
 * player attached these methods do nothing and isPlaying returns false. Pause and resume also pass
 * the player and a play flag to controlsHelper.
 */
package com.yahoo.doubleplay.videohub.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.ControlsLayout
import com.dratemex.mobile.client.android.player.ui.q0
import com.dratemex.mobile.client.android.player.v
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.yahoo.doubleplay.databinding.VideoHubVideoPlayerViewBinding
import com.yahoo.mobile.client.android.yahoo.R

class VideoHubVideoView constructor(
    context: Context,
    private val attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {
    private val controlsHelper = q0()
    /**
     * Id of the last requested video; loadVideo compares against it to skip repeat loads.
     */
    private var mediaUuid: String = ""

    private val controlsLayout: ControlsLayout
    private val playerView: UnifiedPlayerView
    private val player: VDMSPlayer?
        get() = playerView.player

    private val binding: VideoHubVideoPlayerViewBinding

    init {
        // Inflating with this view as parent attaches the layout here, and the binding is made
        // from that root.
        val root = LayoutInflater.from(context).inflate(R.layout.video_hub_video_player_view, this)
        binding = VideoHubVideoPlayerViewBinding.bind(root)
        controlsLayout = binding.controlsLayout
        playerView = binding.playerView
    }

    private fun setMediaSource(mediaItem: SapiMediaItem) {
        player?.j()
        playerView.setMediaSource(mediaItem)
    }

    /**
     * Used when a player already exists: the new item is loaded into it and playback restarts from
     * position 0 at once.
     */
    private fun setPlayerSource(mediaItem: SapiMediaItem) {
        player?.apply {
            j()
            q0(mediaItem)
            seek(0L)
            play()
        }
    }

    fun loadVideo(uuid: String) {
        if (mediaUuid == uuid) {
            //ignore reloading same videos
            return;
        }
        mediaUuid = uuid
        val sapiMediaItem = SapiMediaItem().apply {
            mediaItemIdentifier = SapiMediaItemIdentifier.builder().id(uuid).build()
            experienceName = "video"
        }
        // A non-null g() from the current player selects the in-place path; otherwise, including
        // when there is no player, the item goes to the view.
        if (player?.g() != null) {
            setPlayerSource(sapiMediaItem)
        } else {
            setMediaSource(sapiMediaItem)
        }
    }

    fun pausePlayback() {
        player?.apply {
            pause()
            controlsHelper.b(this, false)
        }
    }

    fun resumePlayback(){
        player?.apply {
            val playbackState: v.b = y()
            // When the state's c() is true, playback is rewound to 0 before play, so resuming
            // restarts rather than continuing from the held position.
            if (playbackState.c()) {
                seek(0)
            }
            play()
            controlsHelper.b(this, true)
        }

    }

    fun isPlaying(): Boolean {
        val state: v.b? = player?.y()
        // A missing player or state counts as not playing.
        return (state?.a() ?: false)
    }
}
