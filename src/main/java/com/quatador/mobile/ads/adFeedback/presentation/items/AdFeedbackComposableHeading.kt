/*
 * Renders a heading as one text line, aligned to the start edge and centred vertically inside a
 * box shaped by the caller's modifier; a null color or weight falls back to the theme header color
 * or to semibold.
 */
package com.quatador.mobile.ads.adFeedback.presentation.items

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

/**
 * An [AdFeedbackComposableItem] that displays a heading text in the feedback menu.
 * This class renders a styled text label that can be used for section headers or titles.
 */
data class AdFeedbackComposableHeading(
    val headingText: String,
    val headingTextColor: Color? = null,
    val headingTextWeight: FontWeight? = null,
    val textFontSize: TextUnit = FeedbackMenuConstants.FeedbackMenuHeadingFontSize.sp,
    val headerModifier: Modifier
) : AdFeedbackComposableItem() {
    /**
     * The onClick argument is ignored, so a heading never reacts to taps even when the menu passes
     * a handler.
     */
    override fun getComposable(onClick: () -> Unit): @Composable () -> Unit = {
        Box(modifier = headerModifier) {
            // The theme color is read here at composition time, and only when no explicit color
            // was given.
            val textColorOfHeading =
                headingTextColor ?: LocalAdFeedbackColors.current.feedbackHeaderTextColor
            Text(
                text = headingText,
                modifier = Modifier.align(Alignment.CenterStart),
                color = textColorOfHeading,
                fontSize = textFontSize,
                fontWeight = headingTextWeight ?: FontWeight.W600,
            )
        }
    }
}
