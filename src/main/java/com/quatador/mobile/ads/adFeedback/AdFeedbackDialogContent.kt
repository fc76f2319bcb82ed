/*
 * Builds the ad feedback screen. On each composition it creates an AdFeedbackViewModel from the
 * shared AdFeedback repository and config, the ad item and the state flow, then picks a dark or
 * light palette and provides it through LocalAdFeedbackColors to AdFeedbackComposableContent.
 * AdFeedback.initialize must run first, because the config is asserted non-null and the lateinit
 * repository is read here.
 */
package com.quatador.mobile.ads.adFeedback

import android.view.View
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.presentation.AdFeedbackViewModel
import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.AdFeedbackState
import com.quatador.mobile.ads.adFeedback.presentation.theme.DarkAdFeedbackColors
import com.quatador.mobile.ads.adFeedback.presentation.theme.LightAdFeedbackColors
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors
import kotlinx.coroutines.flow.MutableStateFlow

internal class AdFeedbackDialogContent(
    private val adItem: FeedbackAdItem,
    private val adFeedbackState: MutableStateFlow<AdFeedbackState>,
    private val useDarkTheme: Boolean?,
    private val onNegativeFeedbackHidden: (View) -> Unit,
    private val composeView: ComposeView
) {
    @Composable
    operator fun invoke() {
        val config = AdFeedback.adFeedbackConfig
        // The view model is not remembered, so each recomposition makes a new one, but the state
        // flow passed in is the same object every time.
        val adFeedbackViewModel =
            AdFeedbackViewModel(
                AdFeedback.adFeedbackRepository,
                adItem,
                config!!,
                adFeedbackState
            )
        // The palette follows the system unless useDarkTheme says otherwise.
        val colors = if (useDarkTheme ?: isSystemInDarkTheme()) DarkAdFeedbackColors else LightAdFeedbackColors
        CompositionLocalProvider(LocalAdFeedbackColors provides colors) {
            AdFeedbackComposableContent(
                adFeedbackViewModel,
                onNegativeFeedbackHidden,
                composeView
            )()
        }
    }
}
