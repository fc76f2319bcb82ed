package com.yahoo.doubleplay.featureflags

import com.yahoo.doubleplay.BuildConfig
import com.yahoo.doubleplay.notifications.push.domain.PushNotificationsBackend
import com.yahoo.news.common.featureflags.FeatureFlags
import com.yahoo.news.common.featureflags.FlagValue
import com.yahoo.news.common.featureflags.LocalConfig
import com.yahoo.news.common.featureflags.RemoteConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * Each flag is a delegated property on the base FeatureFlags, built from the local and remote
 * config. The literal passed to each delegate is its default.
 */
class NewsFeatureFlags(localConfig: LocalConfig, remoteConfig: RemoteConfig):
    FeatureFlags(localConfig, remoteConfig)  {
    /**
     * Starts with the current flag values, then emits every change. The latest
     * value is replayed to new subscribers while any subscriber is connected.
     */
    val changes: Observable<List<FlagValue>> =
        Observable.create<List<FlagValue>> { emitter ->
            subscribe { emitter.onNext(it) }
        }.startWith(Single.fromCallable { currentValues() })
            .run {
                // With refCount, the source disconnects when the last subscriber leaves. The next
                // subscriber starts it again, so startWith reads the current values afresh instead
                // of replaying a stale list.
                replay(1).refCount()
            }

    /**
     * Select the backend Scheduler for push notifications.
     */
    val notificationsBackend: EnumFlag<PushNotificationsBackend> by enumFlag(BuildConfig.NOTIFICATIONS_BACKEND)

    val enableTopicNotificationCategoryAssociation: BooleanFlag by boolean(false)

    val enableLocalOnboarding: BooleanFlag by boolean(false)

    val enableArticleStoryContinues: BooleanFlag by boolean(false)

    val articleCarouselViewEnabled: BooleanFlag by boolean(false)

    val enableFeedConfigDiscoverPage: BooleanFlag by boolean(false)

    val enableRubix: BooleanFlag by boolean(true)

    /**
     * The declared range allows 0, unlike the count flags further down that start at 1.
     */
    val slotParagraphs: IntegerFlag by int(
        range = 0..50,
        default = 3,
    )

    val maxSlots: IntegerFlag by int(
        range = 0..50,
        default = 8,
    )

    val enableAutoCategories: BooleanFlag by boolean(false)

    val enableMimic: BooleanFlag by boolean(false)

    val enableShoppingModule: BooleanFlag by boolean(false)

    val enableNotificationUpsell: BooleanFlag by boolean(false)

    val notificationUpsellPosition: IntegerFlag by int(
        range = 0..50,
        default = 4,
    )

    val enableRandomDefaultFeed: BooleanFlag by boolean(false)

    /**
     * The number of seconds soft refetching should occur.
     */
    val streamSoftRefreshIntervalInSeconds: IntegerFlag by int(
        range = 0..360_000,
        default = 240,
    )

    /**
     * The number of seconds force refetching should occur while soft refetching
     * is active.
     */
    val streamForceRefreshIntervalInSeconds: IntegerFlag by int(
        range = 0..360_000,
        default = 3600,
    )

    val enableNewFollowingTopicToTopOfFeed: BooleanFlag by boolean(false)

    val enablePlayIconForVideoOnlyArticles: BooleanFlag by boolean(false)

    val enableForYouTab: BooleanFlag by boolean(false)

    val enableLocalTab: BooleanFlag by boolean(false)

    val enableLocalEvents: BooleanFlag by boolean(false)

    val localEventsPosition: IntegerFlag by int(
        range = 0..50,
        default = 7,
    )

    /**
     * The range starts at 1, so a count of zero lies outside the allowed values.
     */
    val topicStreamCount: IntegerFlag by int(
        range = 1..1000,
        default = 10,
    )

    /**
     * The range starts at 1, so an empty buffer lies outside the allowed values.
     */
    val streamAdsBufferSize: IntegerFlag by int(
        range = 1..20,
        default = 5,
    )

    val enableCommentsSdk: BooleanFlag by boolean(true)

    val enableCommentsTooltip: BooleanFlag by boolean(false)

    /**
     * The range of 1..600 and default of 60 sit above the 0..120 range and default of 10 of the
     * minimum flag that follows. Keep the defaults in that order when changing either.
     */
    val cookieRefreshSecsBeforeExpire: IntegerFlag by int(
        range = 1..600,
        default = 60
    )
    /**
     * How many seconds before cookies expire before we should try to refresh the cookie
     */
    val cookieRefreshMinimumSecsBeforeExpire: IntegerFlag by int(
        range = 0..120,
        default = 10
    )

    val enableSmStreamAds: BooleanFlag by boolean(false)

    val streamSmallCardSmAdUnitCount: IntegerFlag by int(
        range = 1..20,
        default = 10,
    )
    /**
     * Enables shorts in the main stream
     **/
    val enableMainStreamShorts: BooleanFlag by boolean(false)

    /**
     * Enables off-net content with WebView
     **/
    val enableOffnetContentWithWebView: BooleanFlag by boolean(false)

    /**
     * The range starts at 1, so a count of zero lies outside the allowed values.
     */
    val notificationPermissionPrePromptMinSessionCount: IntegerFlag by int(
        range = 1..20,
        default = 3
    )

    val enableGraphicalAd: BooleanFlag by boolean(false)

    val enableDemoPreRollAd: BooleanFlag by boolean(false)

    val enableArticleFirePlacePolls: BooleanFlag by boolean(false)

    /**
     * Enables article prestige
     */
    val enableArticlePrestige: BooleanFlag by boolean(true)

    /**
     * Enables article WebView prewarm
     **/
    val enableArticleWebViewPrewarm: BooleanFlag by boolean(false)

    /**
     * Enables GAM e2e ads for articles
     **/
    val enableSmArticleGamE2eAds: BooleanFlag by boolean(true)

    /**
     * Enables Creator Content UI
     **/
    val enableArticleCreatorContent by boolean(true)


    /** Enables Gemini ads for Creator Content Article
     **/
    val enableArticleCreatorContentGeminiAds by boolean(false)
}
