/*
 * Scrolls to the first topic titled like the current one; no match yields -1, so nothing scrolls.
 */
package ai.zalvilix.wire.feed.splitnav.ui

import ai.zalvilix.wire.feed.row.FeedRow
import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToSelectedTopic(rowHako: FeedRow, listState: LazyListState) {
    val index = rowHako.topics.indexOfFirst { rowHako.topic.title == it.title }
    if (index >= 0) {
        scrollToTopic(listState, index)
    }
}
