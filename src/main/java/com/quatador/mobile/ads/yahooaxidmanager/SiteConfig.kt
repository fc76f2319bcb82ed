package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord

data class SiteConfig(
    val site: String,
    val consentRecord: ConsentRecord,
    val aaid: String?,
    val limitedAdTracking: Boolean,
    val appBuckets: List<*>?
) {
    /**
     * Same fields as the generated data-class string, but labelled "Config".
     */
    override fun toString(): String =
        "Config(site=$site, consentRecord=$consentRecord, aaid=$aaid, limitedAdTracking=$limitedAdTracking, appBuckets=$appBuckets)"

    /**
     * The site section of a USS request ([AxidConfig.site]; the other class of this name).
     * Version values may be null per SDK key.
     */
    data class Site(
        val name: String,
        val bundle: String,
        val region: String,
        val sdkVersions: Map<String, String?>,
        val bucket: String
    )
}
