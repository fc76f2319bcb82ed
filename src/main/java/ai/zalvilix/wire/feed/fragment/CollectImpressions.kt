package ai.zalvilix.wire.feed.fragment

import ai.zalvilix.wire.ads.taboola.ImpressionHandler
import ai.zalvilix.wire.ui.util.asFlow
import ai.zalvilix.wire.utils.throttle
import androidx.recyclerview.widget.RecyclerView

/**
 * Collects throttled view tree updates of the list and hands the resulting impressions to the tracker.
 */
internal suspend inline fun collectImpressions(
    recyclerView: RecyclerView,
    impressionThrottle: Long,
    tracker: OathAnalyticsImpressionTracker,
) {
    // Each view tree callback becomes a flow element; throttling caps how often the visible items
    // are scanned, so fast scrolling does not flood the tracker.
    recyclerView.viewTreeObserver.asFlow()
        .throttle(impressionThrottle)
        .collect(ImpressionCollector(ImpressionEmitter(ImpressionHandler(tracker, 2)), recyclerView))
}
