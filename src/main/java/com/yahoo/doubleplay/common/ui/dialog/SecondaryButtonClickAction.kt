/*
 * Callback that forwards a secondary-button click to the given dialog's handler.
 */
package com.yahoo.doubleplay.common.ui.dialog

internal class SecondaryButtonClickAction (private val dialog: YNewsDialogFragment): Function0<Unit> {
    override fun invoke() {
        dialog.onSecondaryButtonClick()
    }
}
