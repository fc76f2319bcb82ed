/*
 * Holds the inputs for one request; toString labels the value Config, not RequestConfig, and
 * prints all five fields in declaration order.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.ConsentRecord

data class RequestConfig(
    val emailAddress: String,
    val consentRecord: ConsentRecord,
    val consentRecordHash: String?,
    val cookie: String,
    val lat: Boolean
) {
    override fun toString(): String =
        "Config(emailAddress=$emailAddress, consentRecord=$consentRecord, consentRecordHash=$consentRecordHash, cookie=$cookie, lat=$lat)"
}
