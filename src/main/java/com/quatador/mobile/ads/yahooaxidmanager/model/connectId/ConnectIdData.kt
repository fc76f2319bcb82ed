/*
 * Pairs a nullable ConnectIdRecord with one of four Bucket values.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.connectId

data class ConnectIdData(
    val id: ConnectIdRecord?, val bucket: Bucket
) {
    enum class Bucket {
        CONTROL,
        ENRICHED,
        NOT_ENRICHED,
        UNAVAILABLE,
    }
}
