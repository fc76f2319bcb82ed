package com.quatador.mobile.ads.yahooaxidmanager.model.uss

import kotlinx.serialization.Serializable

/**
 * The USS signals that a GAM ad request carries (used by `GamAdsLoader`): the
 * user's publisher-provided id, secure signals and custom targets, and the targeting section's
 * custom targets.
 */
@Serializable
data class UssData(
    val user: Section? = null,
    val targeting: Section? = null,
) {
    @Serializable
    data class Section(val data: SectionData? = null)

    @Serializable
    data class SectionData(
        val publisherId: String? = null,
        val secureSignals: GamSecureSignals? = null,
        val customTargets: Map<String, String>? = null,
    )
}
