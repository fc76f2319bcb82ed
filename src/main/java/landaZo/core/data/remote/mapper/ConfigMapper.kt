/*
 * Maps the config endpoint's remote model into the domain Config in one expression. Each section
 * is built only when the service sent it. Inside a section, a Boolean flag becomes a plain Boolean
 * through == true, so a missing or null flag reads as false. shouldShowReportReasonsCounter is the
 * one flag passed on still nullable. Values that are not flags, such as sortBy, brandColor, the
 * pubmatic ids and the counter lengths, pass through as they came, nulls included. The A/B
 * versions are collected into a set, so duplicate entries collapse into one.
 */
package landaZo.core.data.remote.mapper

import landaZo.core.data.remote.model.config.ConfigRemote
import landaZo.core.domain.model.AbTestVersionData
import landaZo.core.domain.model.config.AdsWebViewConfig
import landaZo.core.domain.model.config.AdsWebViewData
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.model.config.PubmaticConfig

/** The config as the SDK keeps it; a flag that the service leaves out is off. */
internal fun ConfigRemote.toConfig() = Config(
    init = init?.let {
        // For example, an init of {monetized: null, ssoEnabled: true} gives monetized false and
        // ssoEnabled true, and every other init flag false.
        Config.Init(
            monetized = it.monetized == true,
            sortBy = it.sortBy,
            ssoEnabled = it.ssoEnabled == true,
            brandColor = it.brandColor,
            websiteUrl = it.websiteUrl,
            policyForceRegister = it.policyForceRegister == true,
            name = it.name
        )
    },
    mobileSdk = mobileSdk?.let { sdk ->
        Config.MobileSdk(
            isRealTimeEnabled = sdk.isRealTimeEnabled == true,
            isTypingEnabled = sdk.isTypingEnabled == true,
            isBlitzEnabled = sdk.isBlitzEnabled == true,
            disableAdsForSubscribers = sdk.disableAdsForSubscribers == true,
            adsWebViewConfig = sdk.adsWebViewConfig?.let {
                // Each of the four web view slots is mapped on its own, so a missing slot stays
                // null while the others keep their url, html and displayMode.
                AdsWebViewConfig(
                    it.adsWebViewA?.let { d -> AdsWebViewData(d.url, d.html, d.displayMode) },
                    it.adsWebViewB?.let { d -> AdsWebViewData(d.url, d.html, d.displayMode) },
                    it.adsWebViewC?.let { d -> AdsWebViewData(d.url, d.html, d.displayMode) },
                    it.adsWebViewD?.let { d -> AdsWebViewData(d.url, d.html, d.displayMode) }
                )
            },
            pubmaticConfig = sdk.pubmaticConfig?.let { PubmaticConfig(it.pubId, it.adUnitId, it.profileId) },
            isProfileEnabled = sdk.isProfileEnabled == true,
            isPreConversationBannerEnabled = sdk.isPreConversationBannerEnabled == true,
            isInterstitialEnabled = sdk.isInterstitialEnabled == true,
            disableInterstitialOnLogin = sdk.disableInterstitialOnLogin == true,
            isWebAdsEnabled = sdk.isWebAdsEnabled == true,
            shouldShowReportReasonsCounter = sdk.shouldShowReportReasonsCounter,
            reportReasonsCounterMaxLength = sdk.reportReasonsCounterMaxLength
        )
    },
    shared = shared?.let { Config.Shared(it.usePublisherUserProfile == true, it.reportReasonsMinimumAdditionalTextLength) },
    abTestVersions = abTestVersions?.let { versions ->
        Config.AbTestVersions(versions.abTestVersionsData.map { AbTestVersionData(it.testName, it.version) }.toSet())
    },
    conversationConfig = conversation?.let { Config.ConversationConfig(it.notifyTypingIntervalSec, it.enableTabs == true) }
)
