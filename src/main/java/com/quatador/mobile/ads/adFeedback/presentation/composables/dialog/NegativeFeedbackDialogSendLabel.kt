/*
 * Supplies the send button's label as a RowScope extension, so it can only be called inside
 * Row-scoped content, and fixes its color to white regardless of theme.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.quatador.mobile.ads.adFeedback.AdFeedbackStrings

@Composable
fun RowScope.NegativeFeedbackDialogSendLabel() {
    Text(
        text = stringResource(AdFeedbackStrings.fb_button_label_send),
        color = Color.White
    )
}
