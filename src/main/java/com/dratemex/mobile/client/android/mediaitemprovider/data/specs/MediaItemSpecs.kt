package com.dratemex.mobile.client.android.mediaitemprovider.data.specs

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Container class for a list of media item specs.
 *
 * @param [specs] A list of media item specs (e.g. [UrlSpec]).
 *
 */
@Parcelize
class MediaItemSpecs(private val specs: List<MediaItemSpec>) : Parcelable {

    override fun toString(): String = "MediaItemSpecs(specs=$specs)"

    /**
     * Lists compare in order, so the same specs in another order are not equal.
     */
    override fun equals(other: Any?) = (other as? MediaItemSpecs)?.let {
        this.specs == other.specs
    } ?: super.equals(other)

    /**
     * Uses the list hash so equal spec lists hash alike, keeping equals and hashCode consistent.
     */
    override fun hashCode(): Int = specs.hashCode()
}
