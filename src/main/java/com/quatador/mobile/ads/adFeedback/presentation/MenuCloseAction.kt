/*
 * Close callback for the feedback menu sheet; each call launches MenuCloseLogger in the captured
 * scope and returns without waiting.
 */
package com.quatador.mobile.ads.adFeedback.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MenuCloseAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AdFeedbackViewModel
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            MenuCloseLogger(viewModel = viewModel).invoke()
        }
    }
}
