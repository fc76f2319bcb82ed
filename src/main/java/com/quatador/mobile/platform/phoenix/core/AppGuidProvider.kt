package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/** The GUID of the app's current account (the user name that [CurrentAccount] keeps); null when none is signed in. */
internal class AppGuidProvider(private val context: Context) {
    fun getAppGuid(): String? {
        val user = AccountDisplayHelper.getCurrentAccountName(context)
        return (AuthManager.getInstance(context) as AuthManager).getAccount(user)?.getGuid()
    }
}
