package ai.zalvilix.wire.feed.row

import ai.zalvilix.wire.ads.taboola.ImpressionHandler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.filterIsInstance

internal suspend fun SpotlightVideoCarouselItemViewHolder.collectPlayerEventsWhileStarted() {
    // Collection is cancelled below STARTED and restarted at STARTED; this returns only at
    // DESTROYED.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectPlayerEventsInner()
    }
}

/**
 * Collects player events from the newsPlayer and forwards them to the ImpressionHandler.
 * Lifecycle-aware — only active when the holder is STARTED.
 */
internal suspend fun collectPlayerEvents(holder: TrendingVideoItemViewHolder) {
    // The block is cancelled when the holder drops below STARTED and restarts on the next start,
    // so a fresh ImpressionHandler is created each time.
    holder.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        holder.newsPlayer().playerEvent
            .filterIsInstance<PlayerEvent>()
            .collect(ImpressionHandler(holder, 4))
    }
}
