/*
 * Turns closing the legacy feedback sheet into a zero-argument callback that launches
 * GiveFeedbackCloseLogger in the given scope and returns at once.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GiveFeedbackCloseAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            GiveFeedbackCloseLogger(viewModel = viewModel).invoke()
        }
    }
}
