/*
 * Passes the list state and index straight to scrollToTopic.
 */
package ai.zalvilix.wire.feed.splitnav.ui

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToItem(listState: LazyListState, index: Int) {
    scrollToTopic(listState, index)
}
