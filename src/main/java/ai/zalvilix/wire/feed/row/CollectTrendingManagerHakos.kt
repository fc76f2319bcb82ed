package ai.zalvilix.wire.feed.row

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Collects hakos from the trending manager and hands them, together with the carousel item, to a HakoCollector.
 * Lifecycle-aware — only active when the holder is STARTED.
 */
internal suspend fun collectTrendingManagerHakos(
    holder: TrendingVideoItemViewHolder,
    carouselItemHako: CarouselItemHako,
) {
    // Collection stops below STARTED and restarts afterwards with a new HakoCollector; only
    // CarouselItemHako values reach it, and others are dropped.
    holder.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        holder.trendingManager.hakos
            .filterIsInstance<CarouselItemHako>()
            .collect(HakoCollector(holder, carouselItemHako, 1))
    }
}
