/*
 * Keeps an animated thumbnail in step with its player. Any playback error hides it. Each video
 * size change stores the width, height and unapplied rotation, then sets the texture view's
 * transform from computeTransform.
 */
package com.dratemex.mobile.client.android.player.ui

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

class ThumbnailPlayerListener(private val view: AnimatedThumbnailControlView) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        view.hide()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        view.videoWidth = videoSize.width
        view.videoHeight = videoSize.height
        view.unappliedRotationDegrees = videoSize.unappliedRotationDegrees
        view.textureView.setTransform(view.computeTransform())
    }
}
