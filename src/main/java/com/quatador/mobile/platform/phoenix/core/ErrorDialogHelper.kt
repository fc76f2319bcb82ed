package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog

/** The sign-in SDK's error dialogs. */
object ErrorDialogHelper {
    /** A message with an OK button; with [finishActivity] the button also closes the screen. */
    @JvmStatic
    fun showErrorDialog(activity: Activity, finishActivity: Boolean, message: String?) {
        val dialog = Dialog(activity)
        DialogHelper.setup(dialog, message, activity.getString(R.string.phoenix_ok)) {
            dialog.dismiss()
            if (finishActivity) activity.finish()
        }
        dialog.setCancelable(false)
        dialog.show()
    }
}
