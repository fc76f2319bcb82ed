/*
 * Immutable record of a Quartile and two Long watched-duration counts, with data-class equality
 * and copying.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.mediaitemprovider.data.Quartile

data class AdProgressBatsData(
    val quartile: Quartile,
    val adWatchedDurationS: Long,
    val adWatchedDurationSinceLastEventS: Long
)
