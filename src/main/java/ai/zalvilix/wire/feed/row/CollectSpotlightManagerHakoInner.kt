/*
 * Feeds each spotlightManagerHako value to a HakoItemEmitter bound to this holder and carousel
 * item, suspending until the flow ends or is cancelled.
 */
package ai.zalvilix.wire.feed.row

internal suspend fun SpotlightVideoCarouselItemViewHolder.collectSpotlightVideoManagerHakoInner(
        carouselItemHako: CarouselItemHako) {
    spotlightVideoManager.spotlightManagerHako.collect(SpotlightManagerHakoCollector(
            HakoItemEmitter(this@collectSpotlightVideoManagerHakoInner, carouselItemHako, 0)))
}
