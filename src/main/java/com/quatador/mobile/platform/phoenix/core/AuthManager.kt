package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/** The sign-in SDK's accounts, one per user name, in its account store. */
class AuthManager private constructor(context: Context) : IAccountManager {
    private val store = AccountData.store(context)

    /** The stored account of this user name, or null. */
    fun getAccount(username: String?): AccountData? =
        if (username != null && store.contains(username)) AccountData(store, username) else null

    companion object {
        @Volatile
        private var instance: AuthManager? = null

        @JvmStatic
        fun getInstance(context: Context): IAccountManager =
            instance ?: synchronized(AuthManager::class.java) {
                instance ?: AuthManager(context.applicationContext).also { instance = it }
            }
    }
}
