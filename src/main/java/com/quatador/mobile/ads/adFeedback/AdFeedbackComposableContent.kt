/*
 * Renders AdFeedbackComposable for a view model, giving it an action that takes the hosting
 * ComposeView off its parent and a forwarder for the negative-feedback-hidden callback.
 */
package com.quatador.mobile.ads.adFeedback

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import com.quatador.mobile.ads.adFeedback.presentation.AdFeedbackComposable
import com.quatador.mobile.ads.adFeedback.presentation.AdFeedbackViewModel

internal class AdFeedbackComposableContent(
    private val adFeedbackViewModel: AdFeedbackViewModel,
    private val onNegativeFeedbackHidden: (View) -> Unit,
    private val composeView: ComposeView
) {
    @Composable
    operator fun invoke() {
        // The forwarder is remembered per callback, so recomposition reuses it, while the removal
        // action is built anew on each composition.
        AdFeedbackComposable(
            adFeedbackViewModel,
            RemoveComposeViewAction(composeView),
            remember(onNegativeFeedbackHidden) { NegativeFeedbackHiddenForwarder(onNegativeFeedbackHidden) }
        )
    }
}
