package com.quatador.mobile.ads.adFeedback

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.presentation.AdFeedbackViewModel
import kotlinx.coroutines.flow.e2

internal class AdFeedbackDialogContent(
    private val adItem: FeedbackAdItem,
    private val adFeedbackState: e2,
    private val useDarkTheme: Boolean?,
    private val onNegativeFeedbackHidden: (View) -> Unit,
    private val composeView: ComposeView
) {
    @Composable
    operator fun invoke() {
        // Read from shared AdFeedback state, so the config may be null here.
        val config = AdFeedback.adFeedbackConfig
        // A new view model is built on every recomposition, because it is not remembered.
        val adFeedbackViewModel =
            AdFeedbackViewModel(
                adItem,
                config,
                adFeedbackState,
                useDarkTheme,
                AdFeedback.adFeedbackRepository
            )
        // Invoked inline, so its composables become part of this composition.
        AdFeedbackComposableContent(
            adFeedbackViewModel,
            onNegativeFeedbackHidden,
            composeView
        )()
    }
}
