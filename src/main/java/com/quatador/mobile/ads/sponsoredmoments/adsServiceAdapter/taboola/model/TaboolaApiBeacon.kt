/*
 * Serializable beacon whose three fields are all nullable with null defaults, so decoding
 * tolerates missing keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiBeacon(
    val onEvent: String? = null,
    val value: String? = null,
    val type: String? = null,
)
