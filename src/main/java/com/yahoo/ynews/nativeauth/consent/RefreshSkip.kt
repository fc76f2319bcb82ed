package com.yahoo.ynews.nativeauth.consent

/**
 * The worker deliberately did nothing (signed-out gate), so there was no real refresh attempt.
 * Maps to success in [ConsentRefreshWorker].
 */
data class RefreshSkip(val reason: ConsentRefreshPolicy.SkipReason) {
    /**
     * Only the skip reason is shown, e.g. "Skip(reason=SIGNED_OUT)".
     */
    override fun toString() = "Skip(reason=$reason)"
}
