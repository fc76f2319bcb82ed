/*
 * Draws the ad feedback trigger icon and the notice shown once an ad has been hidden. Each wraps
 * its content in a full-width Box, so alignment and padding are measured against the whole row.
 * The button forwards taps to the caller's onClick and holds no state of its own.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.AdFeedbackDrawables
import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.AdFeedbackStrings
import com.quatador.mobile.ads.adFeedback.presentation.theme.DarkAdFeedbackColors
import com.quatador.mobile.ads.adFeedback.presentation.theme.LightAdFeedbackColors

/**
 * A caller's modifier replaces the default 4dp top and end padding entirely, while align and
 * clickable are added in both cases. A null iconResource falls back to the horizontal feedback
 * drawable, and a null tintColor falls back to the ambient content color.
 */
@Composable
fun AdFeedbackButton(
    modifier: Modifier? = null,
    alignment: Alignment = Alignment.TopEnd,
    tintColor: Color? = null,
    @DrawableRes iconResource: Int? = null,
    onClick: () -> Unit
) {
    // The Box fills the width so that the alignment, TopEnd by default, places the icon in the
    // row's corner.
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        Icon(
            painter = painterResource(id = iconResource ?: AdFeedbackDrawables.feedback_button_horizontal),
            contentDescription = LocalContext.current.getString(AdFeedbackStrings.fb_button_label_give_feedback),
            modifier =
                modifier?.let {
                    it
                        .align(alignment)
                        .clickable(onClick = onClick)
                }
                    ?: Modifier
                        .align(alignment)
                        .padding(top = 4.dp, end = 4.dp)
                        .clickable(onClick = onClick),
            tint = tintColor ?: LocalContentColor.current
        )
    }
}

/**
 * Chooses the text color from the system dark-theme setting, picking the dark or light palette
 * directly instead of reading a composition local.
 */
@Composable
fun AdFeedbackHiddenComposable() {
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(id = AdFeedbackStrings.fb_ad_hidden),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color =
                if (isSystemInDarkTheme()) {
                    DarkAdFeedbackColors.feedbackOptionTextColor
                } else {
                    LightAdFeedbackColors.feedbackOptionTextColor
                },
            fontWeight = FontWeight.SemiBold
        )
    }
}
