package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables

import android.content.Context
import android.view.View
import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackMenuConfig
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.ui.SponsoredMomentsMarker
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SponsoredAdViewModel

/**
 * The feedback sheet's "Dislike This Ad" option (used by FeedbackOptionSheet): choosing it hides
 * the ad through the view model's shown flag and logs the negative action for the ad unit.
 */
internal fun Context.dislikeThisAdOption(
    adView: View,
    adViewModel: SponsoredAdViewModel,
    adUnitString: String,
    position: Int,
    placementId: SponsoredMomentsMarker?
): AdFeedbackComposableItem =
    AdFeedbackComposableDefaults.defaultDislikeThisAdOption(this) { _, _ ->
        adViewModel.state.value = false
        SponsoredMomentsComponents.getInstance().analyticsTracker.logTelemetryEvent(
            EventNames.TABOOLA_AD_FEEDBACK_NEGATIVE_ACTION_CLICK,
            mapOf("adUnitString" to adUnitString)
        )
    }

/**
 * Makes [menuConfig] the menu that the next Ad Feedback trigger shows; the toasts stay as set up.
 * Before Ad Feedback is set up there is no config to change, and nothing happens.
 */
internal fun Context.showAdFeedbackMenu(menuConfig: AdFeedbackMenuConfig) {
    AdFeedback.adFeedbackConfig = AdFeedback.adFeedbackConfig?.copy(adFeedbackMenuConfig = menuConfig)
}
