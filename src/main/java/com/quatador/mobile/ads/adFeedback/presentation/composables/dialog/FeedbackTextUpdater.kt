/*
 * Writes each new text-field value into a shared MutableState, keeping it in step with user input.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.runtime.MutableState

internal class FeedbackTextUpdater(
    private val feedbackText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(input: String) {
        feedbackText.value = input
    }
}
