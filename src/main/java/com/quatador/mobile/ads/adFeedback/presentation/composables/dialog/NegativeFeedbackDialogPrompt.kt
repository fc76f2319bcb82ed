/*
 * Shows the dialog's prompt asking why the user dislikes the ad, in 14sp text using the header
 * text color from LocalAdFeedbackColors. An alpha of 0.8 on the whole Text dims it relative to the
 * full-strength header.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.quatador.mobile.ads.adFeedback.AdFeedbackStrings
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

@Composable
fun NegativeFeedbackDialogPrompt() {
    Text(
        text = stringResource(AdFeedbackStrings.fb_why_dislike_ad),
        fontSize = 14.sp,
        color = LocalAdFeedbackColors.current.feedbackHeaderTextColor,
        modifier = Modifier.alpha(0.8f)
    )
}
