/*
 * Describes a user. Only session must be present when decoding, and the other six fields are
 * nullable with a null default.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiUser(
    val session: String,
    val device: String? = null,
    val id: String? = null,
    val unifiedHyphenId: String? = null,
    val unifiedId: String? = null,
    val coordinates: TaboolaApiCoordinates? = null,
    val deviceType: Int? = null
)
