package ai.zalvilix.wire.feed.row

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.yahoo.astronomer.video.NewsPlayerViewImpl

internal suspend fun SpotlightVideoCarouselItemViewHolder.setupLoadingSpinnerWhileStarted() {
    // Setup is repeated at each start and cancelled on stop; this suspends until destroyed.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        setupLoadingSpinnerInner()
    }
}

/**
 * Runs the newsPlayer's loading-spinner handling.
 * Lifecycle-aware — only active when the holder is STARTED.
 */
internal suspend fun setupLoadingSpinner(holder: TrendingVideoItemViewHolder) {
    // The cast throws if newsPlayer() returns another implementation; the call reruns on every
    // restart.
    holder.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        (holder.newsPlayer() as NewsPlayerViewImpl).j()
    }
}
