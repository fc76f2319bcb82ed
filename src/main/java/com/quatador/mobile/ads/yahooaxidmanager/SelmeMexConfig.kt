package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexEnvelopes
import com.quatador.mobile.privacy.ConsentRecord

/**
 * What one SelmeMex request of a user is built from (the user extent's request behaviour makes
 * it): the user's email, the stored envelopes that may be sent again (null when they are not),
 * the guid and its consent record with its hash, the limited-ad-tracking flag, the IAB TCF string,
 * the user's cookies and the account's signal list.
 */
data class SelmeMexConfig(
    val email: String?,
    val envelopesLastUpdated: SelmeMexEnvelopes?,
    val guid: String,
    val consentRecord: ConsentRecord,
    val consentHash: String?,
    val lat: Boolean,
    val iabString: String?,
    val cookies: List<Any?>,
    val signalList: List<Any?>?,
)
