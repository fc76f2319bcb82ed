/*
 * Supplies the split navigation pages of one screen with their managers, on top of the app-wide
 * and activity components inherited from ApplicationComponentImpl. An instance is made on each
 * build() of ActivityComponentImpl's fragment builder. Unlike the activity's shared video
 * managers, every provider here returns a new object on each get(), and every function returns a
 * new object per call.
 */
package ai.zalvilix.wire.application

import ai.zalvilix.wire.feed.splitnav.AnalyticsImpressionTracker
import ai.zalvilix.wire.feed.splitnav.ArticleActionManager
import ai.zalvilix.wire.feed.splitnav.BaseSplitNavPageEntryPoint
import ai.zalvilix.wire.feed.splitnav.DyracAdManager
import ai.zalvilix.wire.feed.splitnav.HealthHubPrefetchManager
import ai.zalvilix.wire.feed.splitnav.LocalNetworkPrefetchManager
import ai.zalvilix.wire.feed.splitnav.OnUpgradeUseCase
import ai.zalvilix.wire.feed.splitnav.PsAdManager
import ai.zalvilix.wire.feed.splitnav.SplitNavTodayEntryPoint
import ai.zalvilix.wire.feed.splitnav.TaboolaStreamAdManager
import ai.zalvilix.wire.feed.splitnav.VideoCarouselViewLogger
import logging.RemoteLogging
import javax.inject.Provider

/**
 * A screen's component as the split navigation pages' bases read it: the app-wide component is
 * its [singletonComponent]; each page gets its own managers.
 */
class FragmentComponentImpl(appComponent: AppComponent, activityComponent: ActivityComponentImpl) :
    ApplicationComponentImpl(appComponent, activityComponent), BaseSplitNavPageEntryPoint, SplitNavTodayEntryPoint {

    /**
     * Refers to the same AppComponent as the inherited appComponent field.
     */
    @JvmField
    val singletonComponent: AppComponent = appComponent

    /**
     * get() runs the lambda each time, so two reads give two separate managers.
     */
    @JvmField
    val taboolaStreamAdManagerProvider: Provider<TaboolaStreamAdManager> = Provider { TaboolaStreamAdManager() }

    @JvmField
    val analyticsImpressionTrackerProvider: Provider<AnalyticsImpressionTracker> = Provider { AnalyticsImpressionTracker() }

    @JvmField
    val onUpgradeUseCaseProvider: Provider<OnUpgradeUseCase> = Provider { OnUpgradeUseCase() }

    @JvmField
    val articleActionManagerProvider: Provider<ArticleActionManager> = Provider { ArticleActionManager() }

    @JvmField
    val videoCarouselViewLoggerProvider: Provider<VideoCarouselViewLogger> = Provider { VideoCarouselViewLogger() }

    fun psAdManager(): PsAdManager = PsAdManager()

    /**
     * Delegates to the activity component, whose remoteLogging() builds a new RemoteLogging on
     * every call.
     */
    fun remoteLoggingSink(): RemoteLogging = activityComponent.remoteLogging()

    fun dyracAdManager(): DyracAdManager = DyracAdManager()

    fun healthHubPrefetchManager(): HealthHubPrefetchManager = HealthHubPrefetchManager()

    fun localNetworkPrefetchManager(): LocalNetworkPrefetchManager = LocalNetworkPrefetchManager()
}
