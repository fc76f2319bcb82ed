package com.quatador.mobile.ads.yahooaxidmanager

/**
 * Version values may be null per SDK key.
 */
data class SiteConfig(
    val name: String,
    val bundle: String,
    val region: String,
    val sdkVersions: Map<String, String?>,
    val bucket: String
)
