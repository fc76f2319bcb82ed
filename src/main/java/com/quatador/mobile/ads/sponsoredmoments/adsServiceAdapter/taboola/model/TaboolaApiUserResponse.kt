/*
 * Response holding an optional session string, left null when decoding finds none.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiUserResponse(
    val session: String? = null,
)
