package com.quatador.mobile.ads.adFeedback.presentation.items

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

/**
 * An [AdFeedbackComposableItem] that represents a divider line in the feedback menu.
 * This class renders a horizontal line used to visually separate different sections in the menu.
 */
internal data class AdFeedbackComposableDivider(
    val dividerModifier: Modifier,
    val dividerColor: Color? = null
) : AdFeedbackComposableItem() {
    /**
     * The theme color is read inside the returned lambda because AdFeedbackTheme is only reachable
     * during composition; an explicit dividerColor always wins over it.
     */
    override fun getComposable(onClick: () -> Unit): @Composable () -> Unit = {
        val closeColor = LocalAdFeedbackColors.current.feedbackDividerColor
        HorizontalDivider(dividerModifier, color = dividerColor ?: closeColor)
    }
}
