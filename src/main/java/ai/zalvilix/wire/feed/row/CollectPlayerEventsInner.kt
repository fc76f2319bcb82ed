/*
 * Forwards playerView events to an ImpressionHandler for this holder through a
 * PlayerEventCollector, suspending while it collects.
 */
package ai.zalvilix.wire.feed.row

import ai.zalvilix.wire.ads.taboola.ImpressionHandler

internal suspend fun SpotlightVideoCarouselItemViewHolder.collectPlayerEventsInner() {
    playerView().playerEvent.collect(PlayerEventCollector(ImpressionHandler(this, 3)))
}
