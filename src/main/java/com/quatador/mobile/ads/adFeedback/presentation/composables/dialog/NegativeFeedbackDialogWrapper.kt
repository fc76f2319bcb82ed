/*
 * Adapts NegativeFeedbackDialog to the (Composer?, Int) lambda shape by capturing its arguments,
 * so it can be invoked again later with the same values.
 */
package com.quatador.mobile.ads.adFeedback.presentation.composables.dialog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.h

internal class NegativeFeedbackDialogWrapper(
    private val onDismiss: () -> Unit,
    private val onSendFeedback: (String) -> Unit,
    private val changed: Int,
    private val default: Int
) : (Composer?, Int) -> Unit {
    /**
     * The incoming changedFlags is not used: the stored changed value, with its lowest bit set by
     * or 1, goes through h.V, while default is passed on unchanged.
     */
    override fun invoke(composer: Composer?, changedFlags: Int) =
        NegativeFeedbackDialog(onDismiss, onSendFeedback, composer, h.V(changed or 1), default)
}
