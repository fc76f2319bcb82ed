package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * Holds information about a [MediaItem] needed for retrieval or loading
 */
interface MediaItemIdentifier : Parcelable {

    /**
     * Get the ID of the [MediaItem]
     *
     * @return the ID
     */
    val id: String?

    /**
     * Get the key for loading the [MediaItem] from the backend
     *
     * @return the key
     */
    val key: String

    /**
     * Get the [MediaItemInstrumentation] for the [MediaItem]
     *
     * @return the instrumentation
     */
    val instrumentation: MediaItemInstrumentation?

    /** How the item is to be played, when a provider says so; a cast item carries its click label here. */
    fun getPlaybackInfo(): PlaybackInfo? = null

    interface PlaybackInfo {
        fun getClickLabel(): String?
    }
}
