/*
 * Casts playerView to NewsPlayerViewImpl, which it must be, then calls j on it.
 */
package ai.zalvilix.wire.feed.row

import com.yahoo.astronomer.video.NewsPlayerViewImpl

internal suspend fun SpotlightVideoCarouselItemViewHolder.setupLoadingSpinnerInner() {
    (playerView() as NewsPlayerViewImpl).j()
}
