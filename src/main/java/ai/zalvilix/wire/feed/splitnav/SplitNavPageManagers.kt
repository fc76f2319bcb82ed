package ai.zalvilix.wire.feed.splitnav

/** The component that injects a split navigation page's base. */
interface BaseSplitNavPageEntryPoint

/** The component that injects the Today page. */
interface SplitNavTodayEntryPoint

/** Plays the feed's trending videos for the host activity; [pause] stops them while the page is off screen. */
class TrendingVideosManager {
    var isPaused = false
        private set

    fun pause() {
        isPaused = true
    }
}

/** Plays the feed's spotlight videos for the host activity; [pause] stops them while the page is off screen. */
class SpotlightVideosManager {
    var isPaused = false
        private set

    fun pause() {
        isPaused = true
    }
}

// A page's other managers, which the page holds and no code of this build calls.

/** The page's sponsored stream ads. */
class TaboolaStreamAdManager

/** The page's impression tracking. */
class AnalyticsImpressionTracker

/** What the page does when the app was upgraded. */
class OnUpgradeUseCase

/** The page's sponsored placements. */
class PsAdManager

/** The actions of the page's article rows. */
class ArticleActionManager

/** The log of the page's video carousels. */
class VideoCarouselViewLogger

/** The page's display ads. */
class DyracAdManager

/** What the page fetches ahead for the health hub. */
class HealthHubPrefetchManager

/** What the page fetches ahead for the local news. */
class LocalNetworkPrefetchManager
