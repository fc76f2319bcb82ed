package com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent

/**
 * Bucket is nested, so callers must write LiveIntentData.Bucket. The LiveIntent ids that a request
 * sends are [a_6] (a list of [LiveIntentId]) and their bucket is [b_4], under the shrunk names that
 * the GAM loader reads.
 */
class LiveIntentData(@JvmField val a_6: Any? = null, @JvmField val b_4: Any? = Bucket.UNAVAILABLE) {
    enum class Bucket {
        CONTROL,
        ENRICHED,
        NOT_ENRICHED,
        UNAVAILABLE
    }
}
