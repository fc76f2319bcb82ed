package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * Descriptive fields of a media item. Every text field and the tag list may be null, so callers
 * must handle absence. Only duration is always present.
 */
interface MetaData : Parcelable {

    /**
     * Get the category of the [MetaData]
     *
     * @return the category
     */
    val category: String?

    /** The poster image's URL; by default the category, where the player's poster view reads it. */
    val posterUrl: String?
        get() = category

    /**
     * Get the description of the [MetaData]
     *
     * @return the description
     */
    val description: String?

    /**
     * Get the duration of the [MetaData]
     *
     * @return the duration
     */
    val duration: Float

    /**
     * Get the language of the [MetaData]
     *
     * @return the language
     */
    val language: String?

    /**
     * Get the tags of the [MetaData]
     *
     * @return the tags
     */
    val tags: List<*>?

    /**
     * Get the title of the [MetaData]
     *
     * @return the title
     */
    val title: String?
}
