package com.quatador.mobile.ads.sponsoredmoments.prefetch

/**
 * Provenance for a selected prefetch slot.
 */
enum class PrefetchSelectedReason {
    /**
     * Chosen because the placement's score meets the configured threshold.
     */
    ABOVE_THRESHOLD,
    RANDOM_WITHIN_EPSILON,
}
