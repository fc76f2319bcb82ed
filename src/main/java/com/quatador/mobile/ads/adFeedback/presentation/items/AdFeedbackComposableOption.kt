package com.quatador.mobile.ads.adFeedback.presentation.items

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.presentation.composables.feedback_menu.AdFeedbackOptionComposable
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType

/**
 * An [AdFeedbackComposableItem] that represents an option in the Ad Feedback Composable menu.
 *
 * This class is a data class that holds information about the option,
 * such as the text to display, the icon to display, and the callback to invoke when the option is selected.
 */
data class AdFeedbackComposableOption(

    /**
     * The text to display for the Option.
     */
    val optionText: String,

    /**
     * The Font Size of the Text.
     */
    val fontSize: TextUnit? = null,

    /**
     * The Font Weight of the Text.
     */
    val fontWeight: FontWeight? = null,

    /**
     * The icon to display for the Start of the Option.
     */
    @DrawableRes val startIcon: Int?,

    /**
     * The modifier for the Row of the Option.
     */
    val optionRowModifier: Modifier,

    /**
     * The modifier for the Icon of the Option.
     */
    val iconModifier: Modifier = Modifier.size(24.dp),

    /**
     * The tint of the Icon of the Option.
     */
    val iconTint: Color? = null,

    /**
     * The modifier for the Text of the Option.
     */
    val textModifier: Modifier = Modifier.padding(
        start = 16.dp
    ),

    /**
     * The type of the Feedback Option.
     */
    val feedbackOptionType: FeedbackType,

    /**
     * Whether to invoke the default callback when the Option is selected.
     */
    val invokeDefaultCallback: Boolean = true,

    /**
     * The callback to invoke when the user selects the negative feedback option.
     */
    val negativeFeedbackToast: (@Composable (Modifier, () -> Unit) -> Unit)? = null,
    /**
     * The callback to invoke when the Option is selected.
     */
    override val onItemSelected: (Context, FeedbackType) -> Unit = { _, _ -> }
) : AdFeedbackComposableItem() {

    /**
     * Overrides the `getComposable` function in the [AdFeedbackComposableItem] class.
     *
     * This function returns a composable function that renders the Option in the Ad Feedback Composable menu.
     *
     * Inside the composable function, the [AdFeedbackOptionComposable] is used to render the Option.
     * The modifier for the row is set to the `optionRowModifier`, and [onClick]
     * is invoked when the row is clicked.
     *
     * @param onClick A lambda function to invoke when the Option is selected.
     * @return A composable function that renders the Option in the Ad Feedback Composable menu.
     */
    override fun getComposable(onClick: () -> Unit): @Composable () -> Unit = {
        AdFeedbackOptionComposable(
            modifier = optionRowModifier.clickable {
                // Only the onClick passed by the menu runs here; onItemSelected,
                // negativeFeedbackToast and invokeDefaultCallback are not used in this composable,
                // so any selection or toast handling has to happen in the caller's onClick.
                // clickable is appended after optionRowModifier, so padding or size set earlier in
                // that modifier is part of the tap area. A null iconTint resolves to
                // LocalContentColor.current, which means the icon takes whatever content color
                // surrounds the menu when it is composed rather than a fixed theme color. A null
                // fontSize or fontWeight is passed through unchanged, leaving the choice of
                // default to AdFeedbackOptionComposable.
                onClick()
            },
            iconModifier = iconModifier,
            iconTint = iconTint ?: LocalContentColor.current,
            textModifier = textModifier,
            startIcon = startIcon,
            optionText = optionText,
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }

}
