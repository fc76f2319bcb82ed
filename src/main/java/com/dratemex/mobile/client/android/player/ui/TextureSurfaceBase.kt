package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.View
import android.view.ViewGroup

/**
 * The playback surface on a texture view (the one that [VideoSurfaceLayout] picks for content
 * without ads that is not live): [TextureSurfaceListener] hands the texture's surface to the player,
 * and the video size lays the view out. [PlayerSurface] is the same on a surface view.
 */
open class TextureSurfaceBase(context: Context) : ViewPlaybackSurface(context) {
    /** Set once the view or its texture went away, so the state change is told once. */
    @JvmField
    var detached = false

    @JvmField
    var surfaceTexture: SurfaceTexture? = null

    lateinit var videoView: AttachAwareSurfaceView

    override fun createView(context: Context): View {
        videoView = AttachAwareSurfaceView(this, context)
        videoView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        videoView.surfaceTextureListener = TextureSurfaceListener(this)
        return videoView
    }

    override fun setVideoSize(width: Int, height: Int) {
        val w = maxOf(0, width)
        val h = maxOf(0, height)
        if (videoView.contentWidth == w && videoView.contentHeight == h) return
        videoView.contentWidth = w
        videoView.contentHeight = h
        videoView.sizeListener?.onDimensionsChanged(w, h, 1)
        videoView.requestLayout()
    }

    override fun setVideoScaleType(scaleType: Int) {
        videoView.setScaleType(scaleType)
    }
}
