/*
 * Assembles the settings an article screen is shown with: which features are on, ads, video, the
 * engagement bar, related stories, footer recirculation, page modules, tracking, and the params
 * sent with the article. The constructor takes the per-article values (section, stream position,
 * origin, auto-play rule, tracking params). The init block pulls the upsell callback factory,
 * login helper and feature flags from the dependency graph. Each call to
 * getArticleViewConfiguration then reads app-wide switches and flags afresh. It fills a
 * FeatureConfigBuilder step by step, adjusts the three recirculation blocks in place, and builds
 * the result last, so every earlier change is carried into it.
 */
package com.yahoo.doubleplay.article

import android.annotation.SuppressLint
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.config.AdsConfig
import com.valsatec.article.ui.config.AdsConfig.AdsConfigBuilder
import com.valsatec.article.ui.config.ArticleParamsBuilder
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.config.ArticleViewConfig.ArticleViewConfigBuilder
import com.valsatec.article.ui.config.EngagementBarConfig.EngagementBarConfigBuilder
import com.valsatec.article.ui.config.FeatureConfig.FeatureConfigBuilder
import com.valsatec.article.ui.config.FlexItemConfig
import com.valsatec.article.ui.config.FlexItemConfig.FlexItemConfigBuilder
import com.valsatec.article.ui.config.ModuleConfig.ModuleConfigBuilder
import com.valsatec.article.ui.config.ModulesConfig
import com.valsatec.article.ui.config.ModulesConfig.ModulesConfigBuilder
import com.valsatec.article.ui.config.ReadMoreConfig
import com.valsatec.article.ui.config.ReadMoreConfig.ReadMoreConfigBuilder
import com.valsatec.article.ui.config.RecirculationConfig
import com.valsatec.article.ui.config.RecirculationConfig.RecirculationConfigBuilder
import com.valsatec.article.ui.config.RelatedStoriesConfig
import com.valsatec.article.ui.config.RelatedStoriesConfig.RelatedStoriesConfigBuilder
import com.valsatec.article.ui.config.RelatedStoriesCustomViewStyle
import com.valsatec.article.ui.config.StreamConfig.StreamConfigBuilder
import com.valsatec.article.ui.config.StreamsConfig.StreamsConfigBuilder
import com.valsatec.article.ui.config.TrackingConfig
import com.valsatec.article.ui.config.TrackingConfig.TrackingConfigBuilder
import com.valsatec.article.ui.config.VideoConfig
import com.valsatec.article.ui.config.VideoConfig.VideoConfigBuilder
import com.valsatec.article.ui.enums.CustomArticleViewStyle
import com.valsatec.article.ui.enums.EngagementBarFlexItem
import com.valsatec.article.ui.enums.VideoExperienceType
import com.valsatec.article.ui.interfaces.IArticleViewConfigProvider
import com.valsatec.article.ui.viewmodel.ModuleViewModel.ModuleViewModelBuilder
import com.yahoo.doubleplay.ArticleComponent
import com.yahoo.doubleplay.article.inject.module.ArticleModule
import com.yahoo.doubleplay.common.login.LoginHelper
import com.yahoo.doubleplay.featureflags.NewsFeatureFlags
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.parcelize.Parcelize

/**
 * Provider for the [ArticleViewConfig]
 *
 * @property videoAutoPlay value of the type of video auto play to use on the article view.
 * @property isFirstInStream value used together with [position] to decide whether the first story badge is shown.
 * @property section value used to indicate the section of the article.
 * @property subSection value used to indicate the subsection of the article.
 * @property position value used to indicate the position of the article in the stream.
 * @property origin value sent as the `origin` article param.
 * @property trackingParamsFromAsdk extra tracking params added to the article params.
 */
@SuppressLint("ParcelCreator")
@Parcelize
class ArticleViewConfigProvider(val videoAutoPlay: NetworkAutoPlayConnectionRule.Type,
                                val isFirstInStream: Boolean,
                                val section: String,
                                val subSection: String,
                                val position: Int,
                                val origin: String?,
                                val trackingParamsFromAsdk: Map<String, String> = emptyMap(),
                                private val upsellKey: String? = ""
                               ) : IArticleViewConfigProvider {
    /**
     * Creates the engagement bar's upsell callback from upsellKey. It is set in init, so it is
     * ready before getArticleViewConfiguration can be called.
     */
    private lateinit var articleNotificationUpsellModuleCallbackFactory: UpsellCallbackFactory

    /**
     * Filled from the injector in init but not read anywhere in this class.
     */
    private lateinit var loginHelper: LoginHelper

    /**
     * Public so callers can read the same flag source used to build the config. Each flag is read
     * through value() when the config is built, not cached here.
     */
    lateinit var featureFlags: NewsFeatureFlags

    /**
     * Fetches the injected dependencies from the article component.
     */
    init {
        // A new article component is created with a fresh ArticleModule for every provider
        // instance. The three fields are taken from it. Only the primary-constructor properties
        // are parcelled, so a rebuilt instance gets these fields again through this block.
        val component: ArticleComponent = DependencyInjector
            .appComponent()
            .articleComponent(ArticleModule())

        // Each field is resolved with get() here, once per instance, rather than on every config
        // build.
        articleNotificationUpsellModuleCallbackFactory = component.upsellCallbackFactory.get()
        loginHelper = component.articleInjectorParts.loginHelper.get()
        featureFlags = component.articleInjectorParts.newsFeatureFlags.get()
    }

    /**
     * Builds the [ArticleViewConfig] from the config parameters and feature flags.
     *
     * @return the [ArticleViewConfig] for the article view
     */
    override fun getArticleViewConfiguration(): ArticleViewConfig {
        // App-wide switches are read on every call, so each build reflects their current values
        // rather than those at construction time.
        val deps = DependencyInjector.appComponent().articleDeps()
        val adUtils = DependencyInjector.appComponent().adUtils()
        // CUSTOM is chosen when media auto-play is on or the session id is exactly "custom";
        // otherwise LIGHT_BOX. For example, auto-play off with any other session id gives
        // LIGHT_BOX.
        val videoExperienceType =
            when {
                deps.mediaAutoPlayEnabled ||
                        deps.sessionId == "custom" -> VideoExperienceType.CUSTOM
                else -> VideoExperienceType.LIGHT_BOX
            }
        // Maps the network type string to the engagement bar's flex item. "twitter" gives TWITTER
        // and "facebook" gives FACEBOOK. "none" and any other string, such as "instagram", both
        // give NONE.
        val flexItem = when (deps.networkType) {
            "twitter" -> EngagementBarFlexItem.TWITTER
            "facebook" -> EngagementBarFlexItem.FACEBOOK
            "none" -> EngagementBarFlexItem.NONE
            else -> EngagementBarFlexItem.NONE
        }

        // With the flag on, the list holds one module named "notification". With it off, the list
        // is empty, which later triggers the fallback module list.
        val modulesList = if (featureFlags.enableRubix2.value()) {
            listOf(
                ModuleViewModelBuilder()
                    .setName("notification")
                    .build()
            )
        } else {
            emptyList()
        }

        val engagementBarConfigBuilder = EngagementBarConfigBuilder()

        // The engagement bar gets a module config whose upsell callback is built from upsellKey on
        // each call, so every config gets its own callback object.
        engagementBarConfigBuilder.moduleConfig = ModuleConfigBuilder()
            .setUpsellCallback(
                articleNotificationUpsellModuleCallbackFactory.create(upsellKey)
            )
            .build()

        val engagementBarConfig = engagementBarConfigBuilder.build()

        val articleViewConfigBuilder = ArticleViewConfigBuilder()
        val featureConfigBuilder = FeatureConfigBuilder()

        featureConfigBuilder.enabled = true
        featureConfigBuilder.showRelatedLabel = false
        // The badge shows only for the first story in a stream at position 1 or lower. For
        // example, isFirstInStream with position 1 gives true, while position 2 gives false
        // whatever isFirstInStream says.
        featureConfigBuilder.showFirstStoryBadge = isFirstInStream && position <= 1
        featureConfigBuilder.showModuleTitles = true
        featureConfigBuilder.showSocialBar = true
        featureConfigBuilder.showComments = true
        featureConfigBuilder.adsEnabled = deps.adsEnabled
        featureConfigBuilder.showByline = true
        // Comments-SDK use and its tooltip come straight from feature flags, so turning a flag off
        // is reflected on the next build.
        featureConfigBuilder.setCommentsSdk(
            featureFlags.enableCommentsSdk.value()
        )
        featureConfigBuilder.setCommentsTooltip(
            featureFlags.enableCommentsTooltip.value()
        )
        featureConfigBuilder.showTopBar = true
        featureConfigBuilder.showRelatedStories = true
        featureConfigBuilder.deepLinksEnabled = deps.deepLinksEnabled
        featureConfigBuilder.engagementBarConfig = engagementBarConfig
        featureConfigBuilder.articleFeatureEnabled = featureFlags.enableArticleFeature.value()

        // The builder only holds values here. Its shareEnabled and default adUnit are passed by
        // position into the AdsConfig constructor, together with app switches and fixed literals.
        // Argument order therefore matters.
        val adsConfigBuilder = AdsConfigBuilder()

        adsConfigBuilder.shareEnabled = deps.shareEnabled

        // The shareEnabled stored here later gates read-more in all three recirculation blocks,
        // which read it back from featureConfigBuilder.adsConfig.
        featureConfigBuilder.adsConfig = AdsConfig(adsConfigBuilder.shareEnabled,
                                       adUtils.siteId(),
                                                   deps.notificationsEnabled,
                                                   adsConfigBuilder.adUnit,
                                                   false,
                "news-android-article-pencil", deps.tabletLayoutEnabled,
                "news-android-article-largecard", deps.crashReportingEnabled,
                deps.cookieSyncEnabled,
                null, false,
                false)

        val videoConfigBuilder = VideoConfigBuilder()

        videoConfigBuilder.autoPlay = videoAutoPlay

        // Only autoPlay (from the constructor) and the computed experience type differ from the
        // builder's defaults. Player id, inline and params are copied from a fresh builder.
        featureConfigBuilder.videoConfig = VideoConfig(videoConfigBuilder.autoPlay,
                                                       videoConfigBuilder.playerId,
                                                       videoConfigBuilder.inline,
                                                       videoExperienceType,
                                                       videoConfigBuilder.params,
                                                       1)

        val flexItemConfigBuilder = FlexItemConfigBuilder()

        // Only the flex item chosen above comes from outside; every other value is a builder
        // default or a literal.
        featureConfigBuilder.flexItemConfig = FlexItemConfig(
            flexItemConfigBuilder.showLabel,
            flexItem,
            flexItemConfigBuilder.showIcon,
            flexItemConfigBuilder.showCount,
            null,
            false,
            null,
            flexItemConfigBuilder.maxCount,
            false)

        // This config becomes relatedStories. It is on when deps.jsPrefetchEnabled is true, and it
        // is the only one here given an explicit stream definition.
        val recirculationConfigBuilder = RecirculationConfigBuilder()

        recirculationConfigBuilder.enabled = deps.jsPrefetchEnabled

        // The stream config for related reads is built from fixed literals and becomes the default
        // stream of the stream set.
        val streamsConfigBuilder = StreamsConfigBuilder()
        val streamConfigBuilder = StreamConfigBuilder()
        streamConfigBuilder.baseUrl =
                "https://api.example/"
        streamConfigBuilder.streamName =
                "ynews-app-readmore-related-streams"
        streamConfigBuilder.version = "v1"
        streamConfigBuilder.site = "news"
        streamConfigBuilder.category = "news"
        streamConfigBuilder.streamType =
                "readmoreStream"
        streamConfigBuilder.simId =
                "contentsim-nrtcoview"

        streamsConfigBuilder.defaultStreamConfig = streamConfigBuilder.build()
        recirculationConfigBuilder.streams = streamsConfigBuilder.build()

        val relatedStoriesConfigBuilder = RelatedStoriesConfigBuilder()

        relatedStoriesConfigBuilder.enabled = true

        val readMoreConfigBuilder = ReadMoreConfigBuilder()
        // Related-story read-more uses the app's load timeout. The footer version keeps the
        // builder's default timeout.
        readMoreConfigBuilder.timeoutSeconds = deps.loadTimeoutSeconds

        val readMoreConfig = ReadMoreConfig(deps.zSpaceEnabled, "news-android-article-readmo",
                                            readMoreConfigBuilder.timeoutSeconds,
                                            readMoreConfigBuilder.retryCount,
                                            readMoreConfigBuilder.showLoader,
                                            readMoreConfigBuilder.maxRetries)

        val relatedStoriesConfig = RelatedStoriesConfig(false, relatedStoriesConfigBuilder.enabled,
                                          readMoreConfig,
                                          relatedStoriesConfigBuilder.styles,
                                          relatedStoriesConfigBuilder.maxItems,
                                          relatedStoriesConfigBuilder.title,
                                          relatedStoriesConfigBuilder.showTitle,
                                          null,
                                          relatedStoriesConfigBuilder.layout,
        false, false)

        // The related-stories recirculation combines the enabled switch, the stream set built
        // above and the related-stories config.
        featureConfigBuilder.relatedStories = RecirculationConfig(recirculationConfigBuilder.enabled,
                                              recirculationConfigBuilder.streams,
                                                                  relatedStoriesConfig)

        // The footer recirculation is switched by deps.keepAliveEnabled. Its streams come from an
        // untouched builder, so no stream is configured here.
        val footerRecirculationConfigBuilder = RecirculationConfigBuilder()

        footerRecirculationConfigBuilder.enabled = deps.keepAliveEnabled

        val footerReadMoreConfigBuilder = ReadMoreConfigBuilder()

        val footerReadMoreConfig = ReadMoreConfig(deps.yRestEnabled,
                "news-android-article-recirc",
                                                  footerReadMoreConfigBuilder.timeoutSeconds,
                                                  footerReadMoreConfigBuilder.retryCount,
                footerReadMoreConfigBuilder.showLoader, footerReadMoreConfigBuilder.maxRetries)

        val footerRelatedStoriesConfigBuilder = RelatedStoriesConfigBuilder()

        footerRelatedStoriesConfigBuilder.enabled = true

        val footerConfig = RelatedStoriesConfig(false, footerRelatedStoriesConfigBuilder.enabled,
                                          footerReadMoreConfig,
                                          footerRelatedStoriesConfigBuilder.styles,
                                          footerRelatedStoriesConfigBuilder.maxItems,
                                          footerRelatedStoriesConfigBuilder.title,
                                          footerRelatedStoriesConfigBuilder.showTitle,
                                          null,
                                          footerRelatedStoriesConfigBuilder.layout,
                                false, false)

        // Stored as recirculation. This is the block adjusted first below.
        featureConfigBuilder.recirculation =
            RecirculationConfig(footerRecirculationConfigBuilder.enabled,
                                footerRecirculationConfigBuilder.streams,
                                footerConfig)

        val trackingConfigBuilder = TrackingConfigBuilder()

        // Tracking name and params are builder defaults; only the inline-video switch comes from
        // deps.
        featureConfigBuilder.trackingConfig = TrackingConfig(trackingConfigBuilder.name,
                                                             trackingConfigBuilder.params,
                                                             deps.inlineVideoEnabled)

        val modulesConfigBuilder = ModulesConfigBuilder()

        // The enabled switch mirrors the flag that decided modulesList, so the fallback list below
        // is always paired with modules disabled.
        modulesConfigBuilder.enabled = featureFlags.enableRubix2.value()
        modulesConfigBuilder.modules = modulesList

        // Reached only when the rubix flag was off. The list is then replaced by two entries: a
        // null placeholder first, then an "smAd" module.
        if (modulesList.isEmpty()) {
            modulesConfigBuilder.modules = listOf(
                null,
                ModuleViewModelBuilder()
                .setName("smAd")
                .build()
                )
        }

        featureConfigBuilder.modulesConfig = ModulesConfig(modulesConfigBuilder.modules,
                                                   modulesConfigBuilder.enabled, false)

        featureConfigBuilder.demoPreRollEnabled = featureFlags.enableDemoPreRollAd.value()
        featureConfigBuilder.firePlacePollsEnabled = featureFlags.enableArticleFirePlacePolls.value()
        featureConfigBuilder.smGamE2eAdsEnabled = featureFlags.enableSmArticleGamE2eAds.value()
        // The flag is inverted because the builder field expresses the disabled state. A flag
        // reading true gives creatorContentDisabled = false.
        featureConfigBuilder.creatorContentDisabled = !featureFlags.enableArticleCreatorContent.value()

        // Falls back to the default background style and reports it when no custom view styles are set.
        if (featureConfigBuilder.customViewStyles.isEmpty()) {
            // The fallback must be set before the recirculation blocks run, because they copy the
            // background colour from these styles.
            featureConfigBuilder.customViewStyles = hashMapOf(
                CustomArticleViewStyle.ARTICLE_VIEW_BACKGROUND_COLOR to ArticleUiColorIds.article_ui_sdk_background)

            // The exception is only created and passed to the crash logger, not thrown, so the
            // build carries on with the fallback style.
            YCrashManager.logHandledException(Exception("CustomViewStyleConfig should not be empty!"))
        }

        // Runs only for an enabled block. Read-more keeps its own enabled state only when sharing
        // is on; otherwise it is forced off. For example, shareEnabled false with readMore enabled
        // gives false. The styles map is changed in place before config is replaced.
        with(featureConfigBuilder.recirculation) {
            if(enabled){
                val readMoreEnabled = if (featureConfigBuilder.adsConfig.shareEnabled) {
                    config.readMore.enabled
                } else {
                    false
                }
                val updatedReadMore = config.readMore.withEnabled(readMoreEnabled)
                // The background style always follows the article background, defaulting to the
                // SDK background when that key is absent.
                config.styles[RelatedStoriesCustomViewStyle.VIEW_BACKGROUND_COLOR] = featureConfigBuilder.customViewStyles[CustomArticleViewStyle.ARTICLE_VIEW_BACKGROUND_COLOR] ?: ArticleUiColorIds.article_ui_sdk_background
                // An existing header icon colour is kept; only a missing one gets the default.
                config.styles[RelatedStoriesCustomViewStyle.VIEW_HEADER_ICON_COLOR] = config.styles[RelatedStoriesCustomViewStyle.VIEW_HEADER_ICON_COLOR] ?: ArticleUiColorIds.article_ui_sdk_hulk_pants
                // The config is replaced by a copy carrying the updated read-more. The styles
                // written just above were set on the map this copy starts from.
                config = RelatedStoriesConfig.withReadMore(config, updatedReadMore)
            }
        }

        // The same adjustment as above, applied to the related-stories recirculation.
        with(featureConfigBuilder.relatedStories) {
            if(enabled){
                val readMoreEnabled = if (featureConfigBuilder.adsConfig.shareEnabled) {
                    config.readMore.enabled
                } else {
                    false
                }
                val updatedReadMore = config.readMore.withEnabled(readMoreEnabled)
                config.styles[RelatedStoriesCustomViewStyle.VIEW_BACKGROUND_COLOR] = featureConfigBuilder.customViewStyles[CustomArticleViewStyle.ARTICLE_VIEW_BACKGROUND_COLOR] ?: ArticleUiColorIds.article_ui_sdk_background
                config.styles[RelatedStoriesCustomViewStyle.VIEW_HEADER_ICON_COLOR] = config.styles[RelatedStoriesCustomViewStyle.VIEW_HEADER_ICON_COLOR] ?: ArticleUiColorIds.article_ui_sdk_hulk_pants
                config = RelatedStoriesConfig.withReadMore(config, updatedReadMore)
            }
        }

        // The same adjustment again, applied to whatever footerRecirculation holds on the builder.
        with(featureConfigBuilder.footerRecirculation) {
            if(enabled){
                val readMoreEnabled = if (featureConfigBuilder.adsConfig.shareEnabled) {
                    config.readMore.enabled
                } else {
                    false
                }
                val updatedReadMore = config.readMore.withEnabled(readMoreEnabled)
                config.styles[RelatedStoriesCustomViewStyle.VIEW_BACKGROUND_COLOR] = featureConfigBuilder.customViewStyles[CustomArticleViewStyle.ARTICLE_VIEW_BACKGROUND_COLOR] ?: ArticleUiColorIds.article_ui_sdk_background
                config.styles[RelatedStoriesCustomViewStyle.VIEW_HEADER_ICON_COLOR] = config.styles[RelatedStoriesCustomViewStyle.VIEW_HEADER_ICON_COLOR] ?: ArticleUiColorIds.article_ui_sdk_hulk_pants
                config = RelatedStoriesConfig.withReadMore(config, updatedReadMore)
            }
        }

        // Built only after all the in-place edits above, so the result includes the adjusted
        // styles and read-more states.
        articleViewConfigBuilder.featureConfig = featureConfigBuilder.build()

        val articleParamsBuilder = ArticleParamsBuilder()

        articleParamsBuilder.section = section
        articleParamsBuilder.subSection = subSection
        articleParamsBuilder.position = position

        // A null origin is replaced by an empty string, so the origin param is always added. The
        // tracking params are added after it.
        addAd(origin ?: "", articleParamsBuilder)
        trackingParamsFromAsdk.forEach { entry ->
            articleParamsBuilder.addParam(entry.key, entry.value )
        }

        val articleParams = articleParamsBuilder.build()

        // The result pairs the built feature config with the params. The article view builder only
        // carries the feature config and is never built itself.
        return ArticleViewConfig(articleViewConfigBuilder.featureConfig,
                                 articleParams)
    }

    /**
     * Adds the supplied [origin] as the `origin` param to the builder.
     * @param origin the origin value to add
     * @param articleParamsBuilder the [ArticleParamsBuilder] which is being setup
     */
    private fun addAd(origin: String, articleParamsBuilder: ArticleParamsBuilder) {
        // Writes the value under the fixed key "origin"; nothing else is added despite the method
        // name.
        articleParamsBuilder.addParam("origin", origin)

    }
}
