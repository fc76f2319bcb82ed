package ai.zalvilix.wire.feed.splitnav

import kotlinx.coroutines.flow.Flow

/** The tabs of the timeline feed of the current user session. */
interface FeedTabRepository {
    val feedTabs: Flow<List<TimelineFeedTab>>
}

/** One tab of the timeline feed. */
class TimelineFeedTab
