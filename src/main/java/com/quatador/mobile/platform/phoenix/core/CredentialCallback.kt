/*
 * After a successful prompt, logs the resolved event and clears the screen's waiting flag. It then
 * stores the app as unlocked and closes the lock screen; errors and failures are not overridden
 * and leave the app locked.
 */
package com.quatador.mobile.platform.phoenix.core

import android.hardware.biometrics.BiometricPrompt

/** Unlocks the app when the lock screen's credential prompt succeeds. */
class CredentialCallback(private val activity: AppLockActivity) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Analytics.getInstance().logEvent("phnx_app_lock_resolved", null)
        activity.waitingForCredential = false
        AppLockManager.getInstance().setAppLocked(activity.applicationContext, false)
        activity.finish()
    }
}
