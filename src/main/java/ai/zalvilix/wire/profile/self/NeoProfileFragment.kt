/*
 * Wraps links-feed operations as suspend helpers: loading the next page only when the feed is
 * neither loading nor at its end, refreshing, and tracking grid viewability at a 0.90
 * screen-portion threshold.
 */
package ai.zalvilix.wire.profile.self

import ai.zalvilix.wire.ui.util.ViewabilityTracker
import ai.zalvilix.wire.usercontent.links.feed.LinksFeedData
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState

private suspend fun loadMoreLinksIfIdle(
    feedData: LinksFeedData,
) {
    if (!feedData.isLoading && !feedData.isEndReached) {
        feedData.loadMore()
    }
}

private suspend fun LinksFeedData.refreshLinks() {
    refresh()
}

private suspend fun ViewabilityTracker.trackLinksViewability(
    listState: LazyStaggeredGridState,
) {
    trackViewability(listState = listState, minScreenPortion = 0.90f)
}

private suspend fun LinksFeedData.pullRefreshLinks() {
    loadMore()
}
