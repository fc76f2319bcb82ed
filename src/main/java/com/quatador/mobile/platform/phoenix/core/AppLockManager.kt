/*
 * Keeps the lock flags and the timeout in one preferences file opened through the application
 * context, so every screen reads the same values; the single instance holds no state of its own.
 * The device checks and both prompts go through KeyguardManager or BiometricPrompt. One prompt
 * starts the system's credential screen for an activity result, and the other hands its outcome to
 * a callback.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.SharedPreferences
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal

/**
 * The sign-in SDK's lock settings (account lock, app lock and its timeout) and the app's locked
 * state, kept in its preferences; the prompts ask for the device's own credentials.
 */
class AppLockManager private constructor() {

    /**
     * True whenever the system gives a keyguard service, even if no screen lock is set;
     * isPasswordSet is the check for that.
     */
    fun isLockSupported(context: Context): Boolean = keyguard(context) != null

    /**
     * A missing keyguard counts as not secure.
     */
    fun isPasswordSet(context: Context): Boolean = keyguard(context)?.isDeviceSecure == true

    fun isAppLocked(context: Context): Boolean = prefs(context).getBoolean(KEY_APP_LOCKED, false)

    fun setAppLocked(context: Context, locked: Boolean) = put(context, KEY_APP_LOCKED, locked)

    fun isAccountLockOn(context: Context): Boolean = prefs(context).getBoolean(KEY_ACCOUNT_LOCK, false)

    fun setAccountLock(context: Context, on: Boolean) = put(context, KEY_ACCOUNT_LOCK, on)

    fun isAppLockOn(context: Context): Boolean = prefs(context).getBoolean(KEY_APP_LOCK, false)

    fun setAppLock(context: Context, on: Boolean) = put(context, KEY_APP_LOCK, on)

    fun setTimeoutEnabled(context: Context, enabled: Boolean) = put(context, KEY_TIMEOUT_ENABLED, enabled)

    /**
     * With nothing stored the timeout falls back to one minute; setTimeoutEnabled writes its own
     * key and leaves this value alone.
     */
    fun getTimeoutMillis(context: Context): Long =
        prefs(context).getLong(KEY_TIMEOUT, TimeoutIntervals.ONE_MINUTE.value())

    /**
     * Unlike the other setters, this one takes the value before the context.
     */
    fun setTimeoutMillis(millis: Long, context: Context) {
        prefs(context).edit().putLong(KEY_TIMEOUT, millis).apply()
    }

    /** Starts the device's credential screen; its result comes back with [requestCode]. */
    fun showDeviceCredentialPrompt(activity: Activity, requestCode: Int) {
        val intent = keyguard(activity)?.createConfirmDeviceCredentialIntent(null, null)
        // Without a keyguard, or when the system gives no intent because no secure lock is set,
        // nothing starts and no result comes back.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /** Asks for a fingerprint or the device credential; the callback gets the outcome. */
    fun showBiometricPrompt(activity: Activity, callback: BiometricPrompt.AuthenticationCallback) {
        // Device credentials are allowed, so a PIN, pattern or password can stand in for a
        // fingerprint; the callback runs on the activity's main executor.
        BiometricPrompt.Builder(activity)
            .setTitle(activity.getString(R.string.phoenix_app_lock_authentication_required))
            .setDeviceCredentialAllowed(true)
            .build()
            .authenticate(CancellationSignal(), activity.mainExecutor, callback)
    }

    private fun keyguard(context: Context) = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("phoenix_app_lock", Context.MODE_PRIVATE)

    private fun put(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    companion object {
        private const val KEY_APP_LOCKED = "app_locked"
        private const val KEY_ACCOUNT_LOCK = "account_lock"
        private const val KEY_APP_LOCK = "app_lock"
        private const val KEY_TIMEOUT_ENABLED = "timeout_enabled"
        private const val KEY_TIMEOUT = "timeout_millis"
        /**
         * Created with the companion, so getInstance returns this same object every time.
         */
        private val instance = AppLockManager()

        @JvmStatic
        fun getInstance(): AppLockManager = instance
    }
}
