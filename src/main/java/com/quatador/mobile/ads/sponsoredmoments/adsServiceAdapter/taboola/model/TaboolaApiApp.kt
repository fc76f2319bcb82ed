/*
 * Serializable app record holding its key, name, mobile data and consent; type and origin have
 * constant defaults.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model

import kotlinx.serialization.Serializable

@Serializable
data class TaboolaApiApp(
    val type: String = "MOBILE",
    val apiKey: String,
    val name: String,
    val origin: String = "CLIENT",
    val mobileData: TaboolaApiMobileData,
    val consent: TaboolaApiConsent,
)
