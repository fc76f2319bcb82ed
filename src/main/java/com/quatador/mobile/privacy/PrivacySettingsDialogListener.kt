/*
 * On a negative-button click while the activity is not finishing, closes the dialog, and also
 * dismisses the settings fragment when dismissOnClose is set.
 */
package com.quatador.mobile.privacy

import android.content.DialogInterface

class PrivacySettingsDialogListener(
    private val settingsFragment: PrivacySettingsFragment,
    private val dismissOnClose: Boolean,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!settingsFragment.requireActivity().isFinishing && which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss()
            if (dismissOnClose) {
                settingsFragment.dismiss()
            }
        }
    }
}
