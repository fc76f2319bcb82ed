package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

/**
 * Parcelable settings for how a break item reacts to interaction.
 */
interface InteractionConfig : Parcelable {

    /**
     * Get the threshold
     *
     * @return the threshold
     */
    val threshold: Float

    /**
     * Get the type
     *
     * @return the type
     */
    val type: String?
}
