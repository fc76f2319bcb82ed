/*
 * Builds the free-text feedback dialog from a remembered text state and a focus requester. Typing
 * updates the state through FeedbackTextUpdater, and the send button reads that state when
 * clicked. The close button and any dismiss request of the Dialog share one DismissAction around
 * onDismiss. After composition, a launched effect asks the requester to focus the text field.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.theme.LocalAdFeedbackColors

/**
 * The "something else" dialog (its pieces are beside it: the close icon, prompt and send
 * label lambdas, [DismissAction], [FeedbackTextUpdater] and [SendFeedbackAction];
 * `NegativeFeedbackSurface`/`NegativeFeedbackContent` hold another version): a titled surface
 * with a close button, a focused text field and a send button that hands the text to
 * [onSendFeedback].
 */
@Composable
fun NegativeFeedbackDialog(onDismiss: () -> Unit, onSendFeedback: (String) -> Unit) {
    // A plain remember keeps the text across recompositions only, so a fresh showing or a
    // configuration change starts empty.
    val feedbackText = remember { mutableStateOf("") }
    // The same requester is attached to the text field below and used by the closing effect.
    val focusRequester = remember { FocusRequester() }
    // Back presses and outside taps reach the caller's onDismiss the same way the close button
    // does.
    Dialog(onDismissRequest = DismissAction(onDismiss)) {
        // 0.95f takes 95% of the allowed width; the Int form of RoundedCornerShape gives corners
        // of 5 percent of the shape's size.
        Surface(
            modifier = Modifier.fillMaxWidth(0.95f),
            shape = RoundedCornerShape(5),
            color = LocalAdFeedbackColors.current.sheetSurfaceBackground
        ) {
            // Centers the field and the send button, which are narrower than the surface.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // In the Box the title centers on the full width while the close button overlaps
                // at the end, instead of pushing the title sideways.
                Box(Modifier.fillMaxWidth()) {
                    // The title uses the theme's header colour, the same one the close icon and
                    // prompt use.
                    Text(
                        stringResource(R.string.fb_give_feedback),
                        Modifier.align(Alignment.Center),
                        color = LocalAdFeedbackColors.current.feedbackHeaderTextColor,
                        fontWeight = FontWeight.SemiBold
                    )
                    // Reuses the same DismissAction type as the Dialog, so closing by button and
                    // by dismiss request act alike.
                    IconButton(DismissAction(onDismiss), Modifier.align(Alignment.CenterEnd)) {
                        NegativeFeedbackDialogCloseIcon()
                    }
                }
                // The field takes 90% of the surface width and a fixed 175dp height; the prompt
                // placeholder shows only while the text is empty.
                TextField(
                    value = feedbackText.value,
                    onValueChange = FeedbackTextUpdater(feedbackText),
                    modifier = Modifier.padding(top = 12.dp).fillMaxWidth(0.9f).height(175.dp)
                        .focusRequester(focusRequester),
                    placeholder = { NegativeFeedbackDialogPrompt() }
                )
                // SendFeedbackAction gets the state holder, not its string, so a click sends the
                // text as it stands at that moment.
                Button(
                    onClick = SendFeedbackAction(onSendFeedback, feedbackText),
                    modifier = Modifier.width(110.dp).padding(top = 12.dp, bottom = 56.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = LocalAdFeedbackColors.current.doneButtonBackground
                    )
                ) { NegativeFeedbackDialogSendLabel() }
            }
        }
    }
    // The key is the remembered requester, which never changes, so the focus request runs once per
    // entry into composition.
    LaunchedEffect(focusRequester) { requestFocusOnLaunch(focusRequester) }
}
