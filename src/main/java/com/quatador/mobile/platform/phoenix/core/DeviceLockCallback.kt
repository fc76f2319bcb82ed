package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.hardware.biometrics.BiometricPrompt

/** The device lock asked before an account is turned on: its outcome goes to the screen. */
class DeviceLockCallback(private val activity: ManageAccountsActivity) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
        activity.handleDeviceLockResult(Activity.RESULT_OK)
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        activity.handleDeviceLockResult(Activity.RESULT_CANCELED)
        activity.refreshAccounts()
    }
}
