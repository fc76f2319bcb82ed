/*
 * Keeps an AnimatedThumbnailControlView in step with player callbacks. Content changes push the
 * new media item into the view. Telemetry events are matched by the ordinal of their
 * TelemetryEventType and drive the view's pending, loaded and seeked flags. One branch captures a
 * half-size frame from the view's texture, shows it in the image view scaled to the view's size,
 * and then releases the player. Several branches also report the view as not visible to
 * ThumbnailVisibilityManager, which may then choose a different active view.
 */
package com.dratemex.mobile.client.android.player.ui

import android.graphics.Matrix
import android.view.View
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.PlayerListenerAdapter

internal class AnimatedThumbnailEventListener(private val thumbnailView: AnimatedThumbnailControlView) : PlayerListenerAdapter() {

    /**
     * Forwards the new item, which may be null, to the view after the base class has handled the
     * change.
     */
    override fun onContentChanged(i: Int, currentMediaItem: MediaItem<*, *, *, *, *, *>?, currentBreakItem: BreakItem?) {
        super.onContentChanged(i, currentMediaItem, currentBreakItem)
        thumbnailView.updateMediaItem(currentMediaItem)
    }

    override fun onEvent(telemetryEvent: TelemetryEvent) {
        super.onEvent(telemetryEvent)
        // Branches are keyed by the TelemetryEventType ordinal
        when (TelemetryEventType.fromEventName(telemetryEvent.eventName)?.ordinal) {
            // Hides the view, marks it pending and withdraws it from the shared visible set.
            // setViewVisible only recomputes the active view if this view was in that set.
            32, 49 -> with(thumbnailView) {
                hide()
                pending = true
                ThumbnailVisibilityManager.setViewVisible(this, false)
            }
            35 -> with(thumbnailView) {
                var drawn = false
                val imageView = imageView
                val textureView = textureView
                // The capture is half the texture's size in each dimension, so a 1280x720 texture
                // yields a 640x360 bitmap. Integer division turns a dimension of 1 into 0, which
                // skips the capture.
                val width = textureView.width / 2
                val height = textureView.height / 2
                val bitmap = if (width > 0 && height > 0) {
                    textureView.getBitmap(width, height)
                } else {
                    null
                }
                if (bitmap != null) {
                    clearThumbnail()
                    thumbnailBitmap = bitmap
                    imageView.setImageBitmap(bitmap)

                    val matrix = Matrix()
                    val w: Int = this.width
                    val h: Int = this.height
                    val imageWidth = bitmap.width
                    val imageHeight = bitmap.height
                    if (w > 0 && h > 0 && imageWidth > 0 && imageHeight > 0) {
                        // Stretches the bitmap to fill this view and then applies computeTransform
                        // on top. For example, 640x360 into a 1280x720 view scales both axes by 2.
                        // If any size is zero, the matrix stays the identity.
                        matrix.setScale(w / imageWidth.toFloat(), h / imageHeight.toFloat())
                        matrix.postConcat(computeTransform())
                    }

                    imageView.imageMatrix = matrix
                    imageView.visibility = View.VISIBLE
                    drawn = true
                }

                // The player is released whether or not a frame was captured.
                releasePlayer()

                // With no frame to show, the view is removed from layout instead of showing an
                // empty image.
                if (!drawn) {
                    visibility = View.GONE
                }
                loaded = true
                ThumbnailVisibilityManager.setViewVisible(this, false)
            }
            36 -> with(thumbnailView) {
                // Reloads the current item only when a player is attached and its engine state's
                // x() is true. The cast assumes the player is a VDMSPlayerImpl.
                player?.takeIf { (it as VDMSPlayerImpl).engineState.x() }?.also {
                    loaded = false
                    updateMediaItem(player?.currentMediaItem)
                }
            }
            17, 10, 14 -> with(thumbnailView) {
                player?.takeIf { (it as VDMSPlayerImpl).engineState.y() }?.also { hide() }
                pending = false
            }
            2, 3 -> {
                with(thumbnailView) {
                    updateMediaItem(player?.currentMediaItem)
                }
            }
            // Clears all three flags before reloading, so the view starts over for the current
            // item.
            85 -> {
                with(thumbnailView) {
                    pending = false
                    loaded = false
                    seeked = false
                    updateMediaItem(player?.currentMediaItem)
                }
            }
            else -> {
            }
        }
    }
}
