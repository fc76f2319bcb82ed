/*
 * A frame layout, 16:9 by default, that owns the player's video surface. It picks a
 * PlaybackSurface kind for the current media item, adds the surface's view as its first child, and
 * hands the surface to the player. bind switches players: it removes the listener and releases the
 * old surface, then attaches to the new player, and builds a surface at once only if that player's
 * playback has already begun. Otherwise updatePlaybackSurface, for example through onBreakChanged,
 * builds it later. Every surface is cast to ViewPlaybackSurface and every player to
 * VDMSPlayerImpl, so other types throw.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.gl360videosurface.VrVideoSurface

open class VideoSurfaceLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AspectRatioFrameLayout(context, attrs, defStyleAttr), MediaItemListener {

    @JvmField
    val listener = VideoSurfaceEventListener(this)
    @JvmField
    var player: VDMSPlayer? = null
    @JvmField
    var surface: PlaybackSurface? = null
    var scaleType = DEFAULT_ZERO
        set(value) {
            field = value
            // During init no surface exists yet, so only the field is stored.
            surface?.applyScaleType(field)
        }

    init {
        contentWidth = 16
        contentHeight = 9
        val typedArray =
            context.obtainStyledAttributes(attrs, StyleableAttrs.VideoSurfaceLayout)
        try {
            // Reads the scale type from the XML attributes, defaulting to 0. The finally block
            // recycles the TypedArray even if the read throws.
            scaleType = typedArray.getInteger(
                StyleableAttrs.VideoSurfaceLayout_YahooVSDKScaleType,
                0
            )
        } finally {
            typedArray.recycle()
        }
    }

    final override fun onMediaItemChanged(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        resetAspectRatio(mediaItem)
    }

    /**
     * Passing null only unbinds: the old listener and surface are removed and nothing new is
     * attached.
     */
    override fun bind(player: VDMSPlayer?) {
        this.player?.let {
            (it as VDMSPlayerImpl).removePlayerListener(this.listener)
        }
        surface?.let {
            val surfaceView = (it as ViewPlaybackSurface).view
            (surfaceView.parent as? ViewGroup)?.removeView(surfaceView)
            it.release()
        }
        surface = null

        this.player = player
        this.player?.let { player ->
            if ((player as VDMSPlayerImpl).playbackHasBegun) {
                updatePlaybackSurface()
            }
            this.player?.let {
                (it as VDMSPlayerImpl).addPlayerListener(this.listener)
            }
        }
    }

    fun updatePlaybackSurface() {
        player?.let { player ->
            val updatedSurface = playbackSurface
            // The getter returns the same instance when the current surface already fits the item,
            // so nothing is torn down or re-added.
            if (updatedSurface == surface) {
                return
            }
            surface?.let {
                val surfaceView = (it as ViewPlaybackSurface).view
                (surfaceView.parent as? ViewGroup)?.removeView(surfaceView)
                it.release()
            }
            surface = null
            // The scale type is applied before the player receives the surface.
            updatedSurface?.applyScaleType(scaleType)
            (player as VDMSPlayerImpl).setSurface(updatedSurface)

            updatedSurface?.let {
                val surfaceView: View = (it as ViewPlaybackSurface).view
                (surfaceView.parent as? ViewGroup)?.removeView(surfaceView)
                addView(surfaceView, DEFAULT_ZERO)
            }

            surface = updatedSurface;
        }
    }

    open fun onBreakChanged(breakItemIndex: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        player?.let {
            // Without a current item, the surface is left as it is.
            if ((it as VDMSPlayerImpl).getCurrentMediaItem() != null) {
                updatePlaybackSurface()
            }
        }
    }

    /**
     * Ignores mediaItem: it always goes back to 16:9 and requests a layout pass so the frame is
     * measured again.
     */
    open fun resetAspectRatio(mediaItem: MediaItem<*, *, *, *, *, *>?) {
        contentHeight = 9
        contentWidth = 16
        requestLayout()
    }

    /**
     * Picks the surface type for the current item: DRM-protected items get PlayerSurface, live items
     * VrVideoSurface (the 360 surface), others TextureSurfaceBase. A surface of the right
     * type is reused.
     */
    open val playbackSurface: PlaybackSurface?
        get() {
            // Example: for a live item that is not DRM protected, when a VrVideoSurface is already
            // in place, this returns that same instance, so updatePlaybackSurface does nothing.
            var playbackSurface = surface
            player?.let {
                val adsEnabled =
                    (it as VDMSPlayerImpl).getCurrentMediaItem()?.source?.isContentDrmProtected
                        ?: false
                if (adsEnabled) {
                    if (playbackSurface !is PlayerSurface) {
                        playbackSurface = PlayerSurface(context)
                    }
                } else {
                    if ((player as VDMSPlayerImpl?)?.getCurrentMediaItem()?.isLive() == true) {
                        if (playbackSurface !is VrVideoSurface) {
                            playbackSurface = VrVideoSurface(context)
                        }
                    } else {
                        if (playbackSurface !is TextureSurfaceBase) {
                            playbackSurface = TextureSurfaceBase(context)
                        }
                    }
                }
            }
            return playbackSurface
        }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
