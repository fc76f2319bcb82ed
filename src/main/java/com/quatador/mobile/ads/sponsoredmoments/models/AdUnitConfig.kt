package com.quatador.mobile.ads.sponsoredmoments.models

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.config.ConfigPrioritizingStrategy
import com.quatador.mobile.ads.sponsoredmoments.models.gam.GamConfig
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.TaboolaConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Sponsored Moments
 * Common data class for vendor ad configurations
 */
@Serializable
data class AdUnitConfig(
    @SerialName("id")
    val adUnitId: String? = null,

    @SerialName("type")
    val adUnitType: String? = null,

    val gam: GamConfig? = null,
    val taboola: TaboolaConfig? = null,
    val customTargetingParams: JsonElement? = null,

    var providerName: String = "",
    val prefetched: Boolean = false
) {

    // Vendor-specific ad unit path, empty when the type is neither GAM nor Taboola
    fun resolveAdId(): String = when {
        // Type checks match enum name prefixes, so a type that is neither GAM nor Taboola resolves
        // to an empty id.
        isGam() -> gam?.adUnitPath.orEmpty()
        isTaboola() -> taboola?.adUnitPath.orEmpty()
        else -> ""
    }

    /**
     * A null or unrecognised type string yields null, which makes every is* check below false.
     */
    fun getAdUnitType(): AdUnitType? = AdUnitType.findByValue(adUnitType)

    /**
     * Get the config provider priority for this ad unit,
     * based on the provider it was loaded from.
     */
    fun getConfigPriority(): Int {
        // A missing prioritizing strategy falls back to REMOTE_FIRST, so a priority always comes
        // from a defined strategy.
        val priorities = (SponsoredMomentsComponents.instance.adManager.getPrioritizingStrategy()
            ?: ConfigPrioritizingStrategy.REMOTE_FIRST)
            .configProviderPriorities
        // Matching is on the exact provider name string; an empty or unknown providerName gets 4.
        return when (providerName) {
            "YConfigProvider" -> priorities.yConfigPriority
            "FirebaseRemoteConfigProvider" -> priorities.firebaseConfigPriority
            "AppProvidedConfigProvider" -> priorities.appProvidedConfigPriority
            else -> 4
        }
    }

    // isGAM
    fun isGam(): Boolean = getAdUnitType()?.name?.startsWith("GAM") == true
    // isNative
    fun isNative(): Boolean = getAdUnitType()?.name?.contains("NATIVE") == true
    // isStream
    fun isStream(): Boolean = getAdUnitType()?.name?.contains("STREAM") == true
    // isTaboola
    fun isTaboola(): Boolean = getAdUnitType()?.name?.startsWith("TABOOLA") == true
}
