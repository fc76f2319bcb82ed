package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.view.View
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A playback surface shown by a view of its own, which the subclass creates for the given context.
 * The view is hidden (kept transparent) while the player renders nothing to it.
 */
abstract class ViewPlaybackSurface(context: Context) : PlaybackSurface() {
    val view: View

    init {
        listeners = CopyOnWriteArraySet()
        view = createView(context)
    }

    abstract fun createView(context: Context): View

    open val surfaceWidth: Int
        get() = view.width

    open val surfaceHeight: Int
        get() = view.height

    override val videoWidth: Int
        get() = surfaceWidth

    override val videoHeight: Int
        get() = surfaceHeight

    open fun setVideoScaleType(scaleType: Int) {}

    override fun applyScaleType(type: Int) = setVideoScaleType(type)

    fun hasSurface(): Boolean = surfaces != null

    override fun setRendering(show: Boolean) {
        visible = show
        view.alpha = if (show) 1f else 0f
    }
}
