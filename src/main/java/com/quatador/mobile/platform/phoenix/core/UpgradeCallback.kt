package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Intent

/**
 * Ends the multi-factor screen once the account's upgraded tokens are stored: with its result
 * (the server's code in "resultFromServer") when they are, with 9001 when the refresh failed.
 */
internal class UpgradeCallback(private val activity: Activity, private val result: Intent) : AuthHelper.TokenCallback {
    override fun onSuccess(response: TokenResponse) {
        Analytics.getInstance().trackSuccess("phnx_multi_factor_authentication_success", null)
        activity.setResult(Activity.RESULT_OK, result)
        activity.finish()
    }

    override fun onError(errorCode: Int) {
        Analytics.getInstance().trackFailure(errorCode, "phnx_multi_factor_authentication_failure", "Account upgrade failed")
        activity.setResult(9001, null)
        activity.finish()
    }
}
