/*
 * Pairs ids and an optional raw envelope with one of four buckets, each mapped to a short label.
 */
package com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex

data class SelmeMexData(
        val ids: List<SelmeMexId>,
        val rawEnvelope: String?,
        val bucket: Bucket
) {
    enum class Bucket {
        CONTROL,
        ENRICHED,
        NOT_ENRICHED,
        UNAVAILABLE
    }

    /** Short label identifying the bucket. */
    fun getBucketLabel() = when (bucket) {
        // Exhaustive when, so a new bucket needs its own label here.
        Bucket.CONTROL -> "off"
        Bucket.ENRICHED -> "id"
        Bucket.NOT_ENRICHED -> "no-id"
        Bucket.UNAVAILABLE -> "na"
    }
}
