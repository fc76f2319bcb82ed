/*
 * Callback for a free-text reason entry; submitting any text, even an empty string, sets
 * FeedbackOptionEvent on the view model state.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import com.quatador.mobile.ads.adFeedback.presentation.stateHolders.FeedbackOptionEvent

internal class OtherOptionInputHandler(
    private val viewModel: AdFeedbackViewModel,
) : (String) -> Unit {
    override fun invoke(otherReason: String) {
        viewModel.state.value = FeedbackOptionEvent()
    }
}
