/*
 * Callback that forwards a close-button click to the given dialog's handler.
 */
package com.yahoo.doubleplay.common.ui.dialog

internal class CloseButtonClickAction (private val dialog: YNewsDialogFragment): Function0<Unit> {
    override fun invoke() {
        dialog.onCloseButtonClick()
    }
}
