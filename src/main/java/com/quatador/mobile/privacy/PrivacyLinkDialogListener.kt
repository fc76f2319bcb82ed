package com.quatador.mobile.privacy

import android.content.DialogInterface

/**
 * Closes the privacy link activity when the user clicks the negative button.
 * @param activity privacy link activity to close when user clicks the negative button
 */
class PrivacyLinkDialogListener(@JvmField val activity: PrivacyLinkActivity) : DialogInterface.OnClickListener {
    @Override
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only the negative button closes the activity, and nothing happens once it is already
        // finishing.
        if (!activity.isFinishing() && which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss()
            activity.finish()
        }
    }
}
