package com.quatador.mobile.platform.phoenix.core

/**
 * The token exchange of an account being turned on: new tokens are stored on the account and
 * [onSuccess] runs; a failure says so and leaves the account off.
 */
class AuthCallback(
    private val account: AccountData,
    private val activity: ManageAccountsActivity,
    private val onSuccess: Runnable
) : AuthHelper.TokenCallback {
    override fun onSuccess(response: TokenResponse) {
        AccountTokenRefreshListener(account, activity, object : AuthHelper.TokenCallback {
            override fun onSuccess(response: TokenResponse) = onSuccess.run()

            override fun onError(errorCode: Int) = Unit
        }).onSuccess(response)
    }

    override fun onError(errorCode: Int) {
        activity.dismissProgress()
        ErrorDialogHelper.showErrorDialog(activity, false, activity.getString(R.string.phoenix_try_again_error))
        activity.refreshAccounts()
    }
}
