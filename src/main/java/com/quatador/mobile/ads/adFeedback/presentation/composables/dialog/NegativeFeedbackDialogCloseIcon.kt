/*
 * Renders the close icon for the negative feedback dialog, labelled with the close string for
 * accessibility. It is tinted with feedbackHeaderTextColor from LocalAdFeedbackColors, so it
 * matches the header text of whichever palette the surrounding composition provides.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.quatador.mobile.ads.adFeedback.AdFeedbackDrawables
import com.quatador.mobile.ads.adFeedback.AdFeedbackStrings
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

@Composable
fun NegativeFeedbackDialogCloseIcon() {
    Icon(
        painter = painterResource(AdFeedbackDrawables.ic_close),
        contentDescription = stringResource(AdFeedbackStrings.close_btn),
        tint = LocalAdFeedbackColors.current.feedbackHeaderTextColor
    )
}
