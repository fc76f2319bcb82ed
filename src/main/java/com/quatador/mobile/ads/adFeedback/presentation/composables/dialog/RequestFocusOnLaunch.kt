/*
 * Asks the given FocusRequester for focus; it is declared suspend so it can run from a coroutine.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestFocusOnLaunch(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}
