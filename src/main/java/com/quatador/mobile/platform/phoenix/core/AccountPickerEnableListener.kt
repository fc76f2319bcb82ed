package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent

/**
 * Ends the account picker with the picked account once it is usable (it becomes the current one);
 * when its session is gone the user signs in again (request 10000) and the picker tries again.
 */
class AccountPickerEnableListener(private val activity: AccountPickerActivity, private val account: AccountData) :
    AccountEnableListener {
    override fun onSuccess() = activity.runOnUiThread {
        activity.dismissProgressDialog()
        AccountDisplayHelper.setCurrentAccountName(activity, account.username)
        Analytics.getInstance().logEvent("phnx_account_picker_select_account_success", null)
        activity.finishWithResult(Activity.RESULT_OK, Intent().putExtra("username", account.username))
    }

    override fun onError(error: AccountEnableListener.AccountEnableError) = activity.runOnUiThread {
        activity.dismissProgressDialog()
        Analytics.getInstance().trackError("phnx_account_picker_select_account_failure", error.name)
        if (error == AccountEnableListener.AccountEnableError.REAUTHENTICATE) {
            activity.savedUserName = account.username
            val signIn = Intent(activity, AuthActivity::class.java).putExtra(
                "com.quatador.mobile.platform.phoenix.core_CustomQueryParams", hashMapOf("login_hint" to account.username)
            )
            activity.startActivityForResult(signIn, 10000)
        }
    }
}
