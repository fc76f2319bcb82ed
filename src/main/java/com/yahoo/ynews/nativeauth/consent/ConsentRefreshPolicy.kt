package com.yahoo.ynews.nativeauth.consent

/**
 * Holds the reasons a refresh may be skipped without counting as a failure.
 */
object ConsentRefreshPolicy {

    /**
     * A deliberate non-refresh: early-exit cases that are not failures — currently just the
     * signed-out gate. Retrying would only re-skip, so [ConsentRefreshWorker] maps this to
     * success (no retry storm).
     */
    enum class SkipReason { SIGNED_OUT }
}
