package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Dialog
import android.content.Context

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

    /** An error with its title and message and an OK button. */
    @JvmStatic
    fun showErrorDialog(context: Context, title: String?, message: String?) {
        val dialog = Dialog(context)
        DialogHelper.setup(dialog, "$title\n$message", context.getString(R.string.phoenix_ok)) { dialog.dismiss() }
        dialog.show()
    }

    /** A signed-out account was picked: the user is told to sign it in again. */
    @JvmStatic
    fun showDialog(activity: Activity, userName: String?) {
        showErrorDialog(activity, false, activity.getString(R.string.phoenix_sign_in_again, userName))
    }
}
