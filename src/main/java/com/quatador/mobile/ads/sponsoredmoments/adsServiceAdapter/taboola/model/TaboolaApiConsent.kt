/*
 * Holds the consent fields sent to the ad service. Every field is nullable and defaults to null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiConsent(
    val gdprApplies: Boolean? = null,
    val tcString: String? = null,
    val gpp: String? = null,
    val gppSid: String? = null
)
