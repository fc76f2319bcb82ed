package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.exoplayer.ExoPlayer
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import kotlin.math.max

/**
 * The animated thumbnail: a muted preview of the bound player's media item, played by its own
 * ExoPlayer into a texture while this view is the one that [ThumbnailVisibilityManager] makes
 * active (the most visible of those with a media item).
 */
class AnimatedThumbnailControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), PlayerBindable {
    val textureView = TextureView(context)
    val imageView = ImageView(context)
    var player: VDMSPlayer? = null
    var exoPlayer: ExoPlayer? = null
    var videoWidth = 0
    var videoHeight = 0
    var unappliedRotationDegrees = 0
    private var mediaItem: MediaItem<*, *, *, *, *, *>? = null

    init {
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        imageView.visibility = GONE
    }

    override fun bind(player: VDMSPlayer?) {
        this.player = player
        if (player == null) {
            ThumbnailVisibilityManager.views.remove(this)
            ThumbnailVisibilityManager.setViewVisible(this, false)
            releasePlayer()
            return
        }
        if (!ThumbnailVisibilityManager.views.contains(this)) ThumbnailVisibilityManager.views.add(this)
        updateMediaItem(player.currentMediaItem)
    }

    /** A view with a media item competes for the preview; one without steps out. */
    fun updateMediaItem(item: MediaItem<*, *, *, *, *, *>?) {
        if (item?.source?.streamingUrl != mediaItem?.source?.streamingUrl) releasePlayer()
        mediaItem = item
        ThumbnailVisibilityManager.setViewVisible(this, item != null)
        refresh()
    }

    /** Plays the preview while this view is the active one, and releases it otherwise. */
    fun refresh() {
        val url = mediaItem?.source?.streamingUrl
        if (ThumbnailVisibilityManager.activeView !== this || url.isNullOrEmpty()) {
            releasePlayer()
            return
        }
        if (exoPlayer != null) return
        visibility = VISIBLE
        exoPlayer = ExoPlayer.Builder(context).build().apply {
            addListener(ThumbnailPlayerListener(this@AnimatedThumbnailControlView))
            setVideoTextureView(textureView)
            volume = 0f
            setMediaItem(androidx.media3.common.MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
    }

    fun hide() {
        visibility = GONE
        releasePlayer()
    }

    fun releasePlayer() {
        exoPlayer?.release()
        exoPlayer = null
    }

    /** The texture's transform that fills the view with the frame, centred, keeping its aspect ratio. */
    fun computeTransform(): Matrix {
        val matrix = Matrix()
        val w = width.toFloat()
        val h = height.toFloat()
        if (w <= 0f || h <= 0f || videoWidth <= 0 || videoHeight <= 0) return matrix
        val rotated = unappliedRotationDegrees % 180 != 0
        val frameWidth = (if (rotated) videoHeight else videoWidth).toFloat()
        val frameHeight = (if (rotated) videoWidth else videoHeight).toFloat()
        val scale = max(w / frameWidth, h / frameHeight)
        matrix.setScale(videoWidth * scale / w, videoHeight * scale / h, w / 2, h / 2)
        if (unappliedRotationDegrees != 0) matrix.postRotate(unappliedRotationDegrees.toFloat(), w / 2, h / 2)
        return matrix
    }
}
