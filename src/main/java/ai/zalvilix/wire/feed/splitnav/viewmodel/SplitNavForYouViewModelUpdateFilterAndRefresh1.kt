/*
 * Stores a new feed filter on the view model, then dispatches it as a FeedFilterEvent.
 */
package ai.zalvilix.wire.feed.splitnav.viewmodel

import ai.zalvilix.wire.feed.FeedFilter
import ai.zalvilix.wire.feed.FeedFilterEvent

internal suspend fun SplitNavViewModel.updateFilterAndRefreshFilter(feedFilter: FeedFilter) {
    // The assignment comes first so the view model already holds the filter that is dispatched.
    this.feedFilter = feedFilter
    actionDispatcher.a(FeedFilterEvent(feedFilter))
}
