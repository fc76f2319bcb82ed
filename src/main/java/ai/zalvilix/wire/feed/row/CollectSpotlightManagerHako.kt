/*
 * Runs the spotlight Hako collection only while the holder's lifecycle is STARTED, cancelling it
 * below that state and starting it again on each return.
 */
package ai.zalvilix.wire.feed.row

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun SpotlightVideoCarouselItemViewHolder.collectSpotlightVideoManagerHakoWhileStarted(
        carouselItemHako: CarouselItemHako) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectSpotlightVideoManagerHakoInner(carouselItemHako)
    }
}
