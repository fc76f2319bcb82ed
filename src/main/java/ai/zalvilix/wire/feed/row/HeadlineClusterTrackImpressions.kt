/*
 * Hands carousel impression tracking for the given LazyListState to trackImpressions.
 */
package ai.zalvilix.wire.feed.row

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun HeadlineClusterCarouselViewHolder.trackCarouselImpressions(listState: LazyListState) =
    trackImpressions(listState)
