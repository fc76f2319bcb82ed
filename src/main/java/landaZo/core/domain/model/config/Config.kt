/*
 * Holds the spot's configuration in sections: Init for the conversation's basics and sort order,
 * MobileSdk for feature and ad switches, Shared for profile and report settings, and
 * AbTestVersions for the running tests. Every section is nullable, so a reader must handle a
 * config that lacks any of them.
 */
package landaZo.core.domain.model.config

import landaZo.core.data.remote.model.OWConversationSortOption
import landaZo.core.domain.model.AbTestVersionData

/**
 * The spot's configuration: what the conversation shows and which features it turns on.
 */
data class Config(
    val init: Init?,
    val mobileSdk: MobileSdk?,
    val shared: Shared?,
    val abTestVersions: AbTestVersions?,
    val conversationConfig: ConversationConfig? = null
) {
    /**
     * A null interval means the config gave no typing notify rate; tabs stay off unless the config
     * turns them on.
     */
    data class ConversationConfig(val notifyTypingIntervalSec: Int?, val enableTabs: Boolean = false)

    data class Init(
        val monetized: Boolean,
        val sortBy: OWConversationSortOption?,
        val ssoEnabled: Boolean,
        val brandColor: String?,
        val websiteUrl: String?,
        val policyForceRegister: Boolean,
        val name: String?
    )

    /**
     * The flags with defaults are off when the config omits them, while the two report counter
     * fields stay null, so a missing setting can be told apart from false or zero.
     */
    data class MobileSdk(
        val isRealTimeEnabled: Boolean,
        val isTypingEnabled: Boolean,
        val isBlitzEnabled: Boolean,
        val disableAdsForSubscribers: Boolean,
        val adsWebViewConfig: AdsWebViewConfig?,
        val pubmaticConfig: PubmaticConfig?,
        val isProfileEnabled: Boolean,
        val isPreConversationBannerEnabled: Boolean = false,
        val isInterstitialEnabled: Boolean = false,
        val disableInterstitialOnLogin: Boolean = false,
        val isWebAdsEnabled: Boolean = false,
        val shouldShowReportReasonsCounter: Boolean? = null,
        val reportReasonsCounterMaxLength: Int? = null
    )

    data class Shared(
        val usePublisherUserProfile: Boolean,
        val reportReasonsMinimumAdditionalTextLength: Int?
    )

    /**
     * Being a set, a version listed twice is held once; these versions are what the A/B use cases
     * send to the repository.
     */
    data class AbTestVersions(val abTestVersionsData: Set<AbTestVersionData>)
}
