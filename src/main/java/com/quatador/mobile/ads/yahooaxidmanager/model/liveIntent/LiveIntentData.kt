package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

/**
 * Bucket is nested, so callers must write LiveIntentData.Bucket.
 */
class LiveIntentData {
    enum class Bucket {
        CONTROL,
        ENRICHED,
        NOT_ENRICHED,
        UNAVAILABLE
    }
}
