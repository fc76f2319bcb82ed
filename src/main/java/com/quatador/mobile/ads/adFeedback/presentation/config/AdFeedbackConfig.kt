/*
 * Bundles the menu and toast configurations for ad feedback into one value.
 */
package com.quatador.mobile.ads.adFeedback.presentation.config

data class AdFeedbackConfig(
    val adFeedbackMenuConfig: AdFeedbackMenuConfig,
    val adFeedbackToastConfig: AdFeedbackToastConfig
)
