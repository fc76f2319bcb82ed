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
}
