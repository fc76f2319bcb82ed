/*
 * Callback that forwards a primary-button click to the given dialog's handler.
 */
package com.yahoo.doubleplay.common.ui.dialog

internal class PrimaryButtonClickAction (private val dialog: YNewsDialogFragment): Function0<Unit> {
    override fun invoke() {
        dialog.onPrimaryButtonClick()
    }
}
