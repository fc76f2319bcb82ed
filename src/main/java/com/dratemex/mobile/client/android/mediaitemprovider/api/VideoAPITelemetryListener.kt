/*
 * Both callbacks have empty default bodies, so an implementation overrides only the outcome it
 * needs. Base passes each call on to its registered listeners. Its CopyOnWriteArraySet keeps one
 * entry per listener, however often that listener registers, and lets listeners change during a
 * dispatch without disturbing it.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.api

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Told of each video API call and of each failed one.
 */
interface VideoAPITelemetryListener {
    /**
     * item may be null, so implementations must handle a call that has no media item.
     */
    fun onVideoApiCalled(item: MediaItem<*, *, *, *, *, *>?, videoApiSuccessData: VideoApiSuccessData) {}

    fun onVideoApiError(item: MediaItem<*, *, *, *, *, *>?, videoApiFailureData: VideoApiFailureData) {}

    /**
     * Passes every call on to the listeners registered with it.
     */
    open class Base : VideoAPITelemetryListener {
        private val listeners = CopyOnWriteArraySet<VideoAPITelemetryListener>()

        fun registerListener(listener: VideoAPITelemetryListener) {
            listeners.add(listener)
        }

        fun unregisterListener(listener: VideoAPITelemetryListener) {
            listeners.remove(listener)
        }

        /** Forgets every listener (the player's release). */
        fun destroy() {
            // Later calls still run but reach no one; listeners can register again afterwards.
            listeners.clear()
        }

        override fun onVideoApiCalled(item: MediaItem<*, *, *, *, *, *>?, videoApiSuccessData: VideoApiSuccessData) {
            listeners.forEach { it.onVideoApiCalled(item, videoApiSuccessData) }
        }

        override fun onVideoApiError(item: MediaItem<*, *, *, *, *, *>?, videoApiFailureData: VideoApiFailureData) {
            listeners.forEach { it.onVideoApiError(item, videoApiFailureData) }
        }
    }
}
