/*
 * Base for the surfaces that video is drawn on. It stores the current Surface array and shares it
 * with each registered PlayerHolder's player and with the SurfaceListener set. setSurfaces stores
 * new surfaces, tells listeners whether they were created or updated, points each player at the
 * first surface, and posts the video size and telemetry. clearSurfaces reverses this: it warns
 * listeners before the players let go of the surfaces, and stops their rendering. listeners is
 * lateinit, so setSurfaces, clearSurfaces and release throw until it is assigned. Both sets are
 * copy-on-write, so changes made during a callback don't disturb the loop in progress.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.Surface
import com.dratemex.mobile.client.android.analytics.events.player.SurfaceChangedEvent
import com.dratemex.mobile.client.android.player.PlayerHolder
import java.util.concurrent.CopyOnWriteArraySet

abstract class PlaybackSurface {
    lateinit var listeners: CopyOnWriteArraySet<PlayerHolder>
    @JvmField
    var surfaces: Array<Surface>? = null
    var isAttached = false

    /** Whether the surface shows the player's picture, as setRendering last left it. */
    @JvmField
    var visible = false

    /** Told of the surfaces' life: the older video SDK's sinks follow their surface with it. */
    interface SurfaceListener {
        fun onSurfacesCreated(surfaces: Array<Surface>?)
        fun onSurfacesUpdated(surfaces: Array<Surface>?)
        fun onSurfacesWillBeDestroyed(surfaces: Array<Surface>?)
        fun onSurfacesDestroyed(surfaces: Array<Surface>?)
        fun onValidityChanged(isValid: Boolean)
    }

    /** The registered surface listeners, told by setSurfaces and clearSurfaces. */
    @JvmField
    val surfaceListeners = CopyOnWriteArraySet<SurfaceListener>()

    open fun applyScaleType(type: Int) {}
    open fun onSurfaceSizeChanged(width: Int, height: Int) {}
    abstract val videoWidth: Int
    abstract val videoHeight: Int
    abstract fun setRendering(show: Boolean)

    /** The size of the video the player decodes, for surfaces that lay out by it. */
    open fun setVideoSize(width: Int, height: Int) {}

    fun setSurfaces(surfaces: Array<Surface>?) {
        // created depends only on whether no array was stored before, so a call after
        // clearSurfaces counts as a creation again, while null after non-null counts as an update
        // and reports the surface as invalid.
        val created = this.surfaces == null
        this.surfaces = surfaces
        for (surfaceListener in surfaceListeners) {
            if (created) surfaceListener.onSurfacesCreated(surfaces) else surfaceListener.onSurfacesUpdated(surfaces)
            surfaceListener.onValidityChanged(surfaces != null)
        }
        for (holder in listeners) {
            val player = holder.player
            player.surfaces = surfaces
            // With a null or empty array, firstOrNull gives null, and that null is what gets
            // passed.
            player.player
                .setVideoSurface(player.surfaces?.firstOrNull())

            val surface = player.uiController
            // Sizes come from the player's uiController, not from this surface, and default to 0
            // when it is null.
            val videoHeight = surface?.videoHeight ?: 0
            val videoWidth = surface?.videoWidth ?: 0
            val metrics = player.context.resources.displayMetrics
            val displayWidth = metrics.widthPixels
            val displayHeight = metrics.heightPixels
            player.playbackEventsBroadcaster.onPlayerSizeAvailable(videoWidth.toLong(), videoHeight.toLong())

            player.postTelemetryEvent(
                SurfaceChangedEvent(
                    (surface as? ViewPlaybackSurface)?.view,
                    displayWidth,
                    displayHeight,
                    videoHeight,
                    videoWidth
                )
            )
        }
    }

    fun clearSurfaces(surfaces: Array<Surface>?) {
        val oldSurfaces = this.surfaces
        // Listeners hear this while the old array is still stored and before any player lets go of
        // it.
        surfaceListeners.forEach { it.onSurfacesWillBeDestroyed(oldSurfaces) }
        for (holder in listeners) {
            val player = holder.player
            player.surfaces = null
            player.player
                .setVideoSurface(player.surfaces?.firstOrNull())
            player.uiController?.setRendering(false)
        }
        this.surfaces = null
        surfaceListeners.forEach {
            it.onSurfacesDestroyed(oldSurfaces)
            it.onValidityChanged(false)
        }
    }

    fun dispatchSurfaceState() {
        surfaces?.let {
            for (holder in listeners) {
            }
        }
    }

    open fun release() {
        isAttached = false;
        // Only the holder set is emptied; surfaces and surfaceListeners are kept.
        listeners.clear()
    }
}
