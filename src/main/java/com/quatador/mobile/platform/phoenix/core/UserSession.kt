package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/** The account that an SMS verification runs for; saving it puts it in the account store. */
class UserSession(private val userName: String) {
    fun save(context: Context) {
        (AuthManager.getInstance(context) as AuthManager).addAccount(userName)
    }
}
