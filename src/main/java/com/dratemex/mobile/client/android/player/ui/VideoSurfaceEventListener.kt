/*
 * Forwards player callbacks to a VideoSurfaceLayout held only through a WeakReference, so this
 * listener does not keep the layout reachable. Once the layout is collected, each callback does
 * only its base work. Content changes go to onBreakChanged, and playing refreshes the playback
 * surface. CLEAR_VIDEO_SURFACE tears down in order: it clears the player's uiController, detaches
 * the surface view, releases the surface and nulls the layout's reference.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.ViewGroup
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.TelemetryPlayerAdapter
import java.lang.ref.WeakReference

class VideoSurfaceEventListener(view: VideoSurfaceLayout) : TelemetryPlayerAdapter() {
    val viewRef: WeakReference<VideoSurfaceLayout> = WeakReference(view)

    override fun onContentChanged(playbackStatus: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        super.onContentChanged(playbackStatus, mediaItem, breakItem)
        viewRef.get()?.onBreakChanged(playbackStatus, mediaItem, breakItem)
    }

    override fun onPlaying() {
        super.onPlaying()
        viewRef.get()?.updatePlaybackSurface()
    }

    override fun onEvent(event: TelemetryEvent) {
        super.onEvent(event)
        // The reference is read once, so the layout cannot vanish partway through the teardown.
        val layout = viewRef.get()
        if (layout != null) {
            // Unknown event names return early.
            val eventType = TelemetryEventType.fromString(event.eventName) ?: return
            if (eventType == TelemetryEventType.CLEAR_VIDEO_SURFACE) {
                val player = layout.player
                if (player != null) {
                    (player as VDMSPlayerImpl).uiController = null
                }
                val surface = layout.surface
                if (surface != null) {
                    // detach the surface's view from its parent before releasing it
                    val surfaceView = (surface as ViewPlaybackSurface).view
                    // A detached view has a null parent, which the ViewGroup check also covers.
                    val parent = surfaceView.parent
                    if (parent is ViewGroup) {
                        parent.removeView(surfaceView)
                    }
                    surface.release()
                }
                // The field is cleared even when it was already null, so a second clear only
                // resets the controller.
                layout.surface = null
            }
        }
    }
}
