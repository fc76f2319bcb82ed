/*
 * Posts the ad provider type, a warning naming any disabled banner or interstitial ads, and the
 * visibility of the web ads view.
 */
package landaZo.core.presentation.flow.settings

import android.view.View
import landaZo.core.R

internal fun SettingsViewModel.loadInitialState() {
    execute {
        adProviderType.postValue(getAdProviderTypeUseCase.getAdProviderType(getContextId()))

        val mobileSdk = config.value?.mobileSdk
        var warning = ""
        if (mobileSdk != null && !mobileSdk.isPreConversationBannerEnabled) {
            warning = "banner"
        }

        if (mobileSdk != null && !mobileSdk.isInterstitialEnabled) {
            // With both disabled, the text becomes "banner and interstitial"; with only the
            // interstitial disabled, it is just "interstitial".
            warning += if (warning.isEmpty()) "interstitial" else " and interstitial"
        }

        if (warning.isNotEmpty()) {
            this@loadInitialState.warning.postValue(
                resourceProvider.getString(
                    R.string.landazo_core_google_ads_warning, warning
                )
            )
        }

        // The view is hidden when there is no config or web ads are enabled, and shown only when
        // they are disabled.
        webAdsVisibility.postValue(
            if (mobileSdk == null || mobileSdk.isWebAdsEnabled) View.GONE else View.VISIBLE
        )
    }
}
