package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/** Names that the sign-in SDK's screens show. */
object AccountDisplayHelper {
    /** The app's name as the launcher shows it. */
    @JvmStatic
    fun getApplicationName(context: Context): CharSequence =
        context.packageManager.getApplicationLabel(context.applicationInfo)

    /** The user name that signed in last on this device, if any. */
    @JvmStatic
    fun getLastAccountName(context: Context): String? =
        context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).getString("last_account_name", null)

    @JvmStatic
    fun saveLastAccountName(context: Context, username: String?) {
        context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).edit()
            .putString("last_account_name", username).apply()
    }

    /** The user name of the account that the app shows as the current one, if any. */
    @JvmStatic
    fun getCurrentAccountName(context: Context): String? =
        context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).getString("username", null)

    /** Fetches the profile of a newly signed-in account off the main thread, so its name shows. */
    @JvmStatic
    fun refresh(context: Context, username: String) {
        val account = (AuthManager.getInstance(context) as AuthManager).getAccount(username) ?: return
        Thread { AccountInfo().refresh(context.applicationContext, account, true) }.start()
    }

    @JvmStatic
    fun setCurrentAccountName(context: Context, username: String?) {
        context.getSharedPreferences("phoenix_preferences", Context.MODE_PRIVATE).edit()
            .putString("username", username).apply()
    }
}
