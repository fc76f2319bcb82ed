package ai.zalvilix.wire.feed.row

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun SpotlightVideoCarouselItemViewHolder.setupLoadingSpinnerWhileStarted() {
    // Setup is repeated at each start and cancelled on stop; this suspends until destroyed.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        setupLoadingSpinnerInner()
    }
}
