/*
 * Draws the feedback button through AdFeedbackButton, passing its modifier, alignment, optional
 * icon tint and optional icon resource through unchanged.
 */
package com.quatador.mobile.ads.adFeedback

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.quatador.mobile.ads.adFeedback.presentation.composables.AdFeedbackButton

internal class AdFeedbackButtonContent(
    private val feedbackButtonModifier: Modifier,
    private val alignment: Alignment,
    private val feedbackButtonIconTint: Color?,
    private val feedbackButtonIconResource: Int?,
    private val onFeedbackButtonClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The click wrapper is remembered per onFeedbackButtonClick, so recomposition keeps the
        // same instance until the callback changes.
        AdFeedbackButton(
            feedbackButtonModifier,
            alignment,
            feedbackButtonIconTint,
            feedbackButtonIconResource,
            remember(onFeedbackButtonClick) { AdFeedbackButtonClick(onFeedbackButtonClick) }
        )
    }
}
