/*
 * Gson model of the config endpoint's answer, split into five sections that toConfig maps one by
 * one. The JSON keys here are camelCase, unlike the snake_case keys of the comment models. Every
 * section and nearly every field is nullable, and toConfig reads a missing flag as false.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.AbTestVersionsRemote
import landaZo.core.data.remote.model.OWConversationSortOption

/**
 * The spot's configuration as the config endpoint sends it.
 */
internal data class ConfigRemote(
    @SerializedName("init") val init: InitRemote?,
    @SerializedName("mobileSdk") val mobileSdk: MobileSdkRemote?,
    @SerializedName("shared") val shared: SharedRemote?,
    @SerializedName("abTestVersions") val abTestVersions: AbTestVersionsRemote?,
    @SerializedName("conversation") val conversation: ConversationRemote? = null
) {
    /**
     * notifyTypingIntervalSec passes to ConversationConfig as it came, null included; a missing
     * enableTabs becomes false.
     */
    data class ConversationRemote(
        @SerializedName("notifyTypingIntervalSec") val notifyTypingIntervalSec: Int?,
        @SerializedName("enableTabs") val enableTabs: Boolean? = null
    )

    /**
     * sortBy is parsed into OWConversationSortOption, and Gson yields null for a string that
     * matches none of its values.
     */
    data class InitRemote(
        @SerializedName("monetized") val monetized: Boolean?,
        @SerializedName("sortBy") val sortBy: OWConversationSortOption?,
        @SerializedName("ssoEnabled") val ssoEnabled: Boolean?,
        @SerializedName("brandColor") val brandColor: String?,
        @SerializedName("websiteUrl") val websiteUrl: String?,
        @SerializedName("policyForceRegister") val policyForceRegister: Boolean?,
        @SerializedName("name") val name: String?
    )

    /**
     * The JSON keys drop the is prefix that the Kotlin names carry; for example, realtimeEnabled
     * fills isRealTimeEnabled. adsWebView and pubmatic arrive as nested objects.
     */
    data class MobileSdkRemote(
        @SerializedName("realtimeEnabled") val isRealTimeEnabled: Boolean?,
        @SerializedName("typingEnabled") val isTypingEnabled: Boolean?,
        @SerializedName("blitzEnabled") val isBlitzEnabled: Boolean?,
        @SerializedName("disableAdsForSubscribers") val disableAdsForSubscribers: Boolean?,
        @SerializedName("adsWebView") val adsWebViewConfig: AdsWebViewConfigRemote?,
        @SerializedName("pubmatic") val pubmaticConfig: PubmaticConfigRemote?,
        @SerializedName("profileEnabled") val isProfileEnabled: Boolean?,
        @SerializedName("preConversationBannerEnabled") val isPreConversationBannerEnabled: Boolean? = null,
        @SerializedName("interstitialEnabled") val isInterstitialEnabled: Boolean? = null,
        @SerializedName("disableInterstitialOnLogin") val disableInterstitialOnLogin: Boolean? = null,
        @SerializedName("webAdsEnabled") val isWebAdsEnabled: Boolean? = null,
        @SerializedName("shouldShowReportReasonsCounter") val shouldShowReportReasonsCounter: Boolean? = null,
        @SerializedName("reportReasonsCounterMaxLength") val reportReasonsCounterMaxLength: Int? = null
    )

    /**
     * reportReasonsMinimumAdditionalTextLength is passed on into Config.Shared as it came, null
     * included.
     */
    data class SharedRemote(
        @SerializedName("usePublisherUserProfile") val usePublisherUserProfile: Boolean?,
        @SerializedName("reportReasonsMinimumAdditionalTextLength") val reportReasonsMinimumAdditionalTextLength: Int?
    )
}
