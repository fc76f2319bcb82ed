/*
 * Sends the current feedback text through the send callback when the send button is clicked.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.runtime.MutableState

internal class SendFeedbackAction(
    private val onSendFeedback: (String) -> Unit,
    private val feedbackText: MutableState<String>
) : () -> Unit {
    /**
     * The value is read when invoked, not when constructed, so the text typed last is the one
     * sent.
     */
    override fun invoke() = onSendFeedback(feedbackText.value)
}
