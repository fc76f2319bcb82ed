/*
 * Wraps the view model's current feedFilter in a FeedFilterEvent and passes it to
 * actionDispatcher.a.
 */
package ai.zalvilix.wire.feed.splitnav.viewmodel

import ai.zalvilix.wire.feed.FeedFilterEvent

internal suspend fun SplitNavViewModel.dispatchFeedFilterEvent() =
    actionDispatcher.a(FeedFilterEvent(feedFilter))
