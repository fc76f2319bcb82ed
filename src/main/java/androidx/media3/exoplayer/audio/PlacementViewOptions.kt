package androidx.media3.exoplayer.audio

/**
 * A placement's view options, a shrunk class in a library package (its callers: `SponsoredMomentsAdContainer`
 * builds it in `setupPlacement` from its placement config, and
 * `GamDisplayAdView` reads it): [a] the placement sits in a stream, [b] a placeholder is shown
 * while the GAM ad loads, [c] the ad unit is fluid (its ad takes the container's width).
 */
class PlacementViewOptions(
    @JvmField val a: Boolean,
    @JvmField val b: Boolean,
    @JvmField val c: Boolean
)
