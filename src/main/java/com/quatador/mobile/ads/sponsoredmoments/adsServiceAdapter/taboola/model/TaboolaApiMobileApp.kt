package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

/**
 * The app a Taboola request comes from.
 */
@Serializable(with = TaboolaApiMobileAppSerializer::class)
data class TaboolaApiMobileApp(
    val id: String? = null,
    val name: String? = null,
    val version: String? = null,
)
