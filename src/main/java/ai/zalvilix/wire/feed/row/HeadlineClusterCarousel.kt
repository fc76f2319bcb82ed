/*
 * Builds one carousel card per headline inside a lazy list and passes impression tracking of the
 * scroll state on to the holder. Each card gets its own click object and impression object, both
 * kept in `remember`, plus a width fixed to `cardWidth`.
 */
package ai.zalvilix.wire.feed.row

import ai.zalvilix.wire.ui.compose.modifiers.trackImpression
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Headline cluster carousel: one headline card per item, each reporting its own impression.
 */

// Reports which carousel cards the user scrolled past.
internal suspend fun trackHeadlineImpressions(holder: HScrollViewHolder, listState: LazyListState) {
    holder.trackImpressions(listState)
}

internal fun LazyListScope.headlineCarouselContent(
    items: List<HeadlineItem>,
    key: (index: Int, item: HeadlineItem) -> Any,
    delegate: CarouselDelegate,
    hako: CarouselHako,
    holder: HScrollViewHolder,
    cardWidth: Dp,
    logOathAnalyticsCardImpression: (Int) -> Unit,
) {
    // Compose lazy lists require unique keys, so `key` must give a different value for each item.
    itemsIndexed(items, key = key) { index, headline ->
        val onClick =
            remember(delegate, headline, hako, index, holder) {
                // This object is rebuilt when any of the five remembered inputs changes. For
                // example, a headline moving from index 2 to 3 gets a new one.
                HeadlineCardClick(
                    delegate = delegate,
                    headline = headline,
                    hako = hako,
                    index = index,
                    holder = holder,
                )
            }
        val onImpression =
            remember(logOathAnalyticsCardImpression, index) {
                // Keyed only on index and callback, so a different headline at the same index
                // reuses this object.
                HeadlineCardImpression(
                    index = index,
                    logOathAnalyticsCardImpression = logOathAnalyticsCardImpression,
                )
            }
        Headline(
            headline = headline,
            onClick = onClick,
            modifier =
                Modifier
                    .width(cardWidth)
                    .trackImpression(onImpression),
        )
    }
}
