package ai.zalvilix.wire.feed.row

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun SpotlightVideoCarouselItemViewHolder.collectPlayerEventsWhileStarted() {
    // Collection is cancelled below STARTED and restarted at STARTED; this returns only at
    // DESTROYED.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectPlayerEventsInner()
    }
}
