/*
 * Pairs a consent record with the eligibility that evaluate derived from it.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord

data class YahooAxidConsentRecord(
    val privacyConsentRecord: ConsentRecord,
    val eligibility: AxidMarker
)
