/*
 * Reports each OnePush registration result as one analytics event, tagged with the account's
 * username through Analytics.createParams.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import com.yahoo.onepush.notification.c

/** Logs how an account's OnePush subscription ended. */
internal class RegistrationCallback(
    private val cometManager: CometManager,
    private val account: Account,
    private val context: Context
) : c.RegistrationListener {
    override fun onSuccess() {
        Analytics.getInstance().trackEvent("phnx_account_key_comet_reg_success", Analytics.createParams(null, account.username))
    }

    /**
     * The failure event passes on the listener's code and message, which may be null, as they
     * arrive.
     */
    override fun onFailure(code: Int, message: String?) {
        Analytics.getInstance().trackFailureWithParams("phnx_account_key_comet_reg_failure", code, message, Analytics.createParams(null, account.username))
    }
}
