package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * Describes one playable item inside an ad break, carried across process boundaries as a
 * Parcelable.
 */
interface BreakItem : Parcelable {

    /**
     * Get the duration of the [BreakItem]
     *
     * @return the duration
     */
    val duration: Float

    /**
     * Get the unique ID for the [BreakItem]
     *
     * @return the ID
     */
    val id: String?

    /**
     * Get the [Source] of the [BreakItem]
     *
     * @return the source
     */
    val source: Source<*>?

    /**
     * Get if the [BreakItem] is live
     *
     * @return the live property
     */
    val isLive: Boolean

    /**
     * Get the start time of the [BreakItem]
     *
     * @return the start time
     */
    val startTime: Long

    /**
     * Whether this item has already been played.
     */
    val isPlayed: Boolean

    /**
     * Changes the item's state; what it changes is left to implementations.
     */
    fun deactivate()

    /**
     * Get the [InteractionConfig] of the [BreakItem]
     *
     * @return the interaction config
     */
    val interactionConfig: InteractionConfig?

    /**
     * String forms of booleans, for places that carry flags as text.
     */
    companion object {

        const val TRUE = "true"

        const val FALSE = "false"
    }
}
