/*
 * Regulation fields for a request; usPrivacy, gpp and gppSid are nullable.
 */
package com.quatador.mobile.ads.yahooaxidmanager

data class RegsConfig(
    val gdpr: Int,
    val usPrivacy: String?,
    val gpp: String?,
    val gppSid: List<String?>?,
    val limitedAds: Int,
    val nonPersonalizedAds: Int
)
