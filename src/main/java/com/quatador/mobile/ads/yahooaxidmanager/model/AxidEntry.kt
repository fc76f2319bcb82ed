package com.quatador.mobile.ads.yahooaxidmanager.model

import kotlinx.serialization.Serializable

/**
 * One cached axid: the value, when it expires (epoch milliseconds) and the hash of the consent
 * record it was fetched under, which must still match for the entry to be used.
 */
@Serializable
class AxidEntry {
    var axid: String? = null
    var expiresAt: Long? = null
    var consentHash: String? = null
}
