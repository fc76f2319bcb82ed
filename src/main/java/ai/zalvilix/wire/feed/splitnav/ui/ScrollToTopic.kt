package ai.zalvilix.wire.feed.splitnav.ui

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls the topic bar to the topic at [index]. */
internal suspend fun scrollToTopic(listState: LazyListState, index: Int) = listState.animateScrollToItem(index)
