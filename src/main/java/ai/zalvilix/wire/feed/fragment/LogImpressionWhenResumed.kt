package ai.zalvilix.wire.feed.fragment

import androidx.lifecycle.withResumed
import io.sentry.config.a_2

/**
 * Logs the event and records the impression once the host activity is resumed; does nothing without an activity.
 */
internal suspend inline fun OathAnalyticsImpressionTracker.logImpressionWhenResumed(
    eventName: String,
    eventParams: Map<String, String>,
    impression: Impression,
) {
    // Without an activity nothing is logged or queued; otherwise the block waits until the
    // activity is resumed.
    fragment.activity?.withResumed {
        a_2.D(analytics, eventName, eventParams)
        // The impression is queued only after the event is logged.
        impressionQueue.impressions += impression
    }
}
