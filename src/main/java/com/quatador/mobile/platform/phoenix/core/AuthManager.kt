package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.content.Context
import android.util.Base64
import java.security.SecureRandom

/** The sign-in SDK's accounts, one per user name, in its account store. */
class AuthManager private constructor(context: Context) : IAccountManager {
    private val store = AccountData.store(context)

    /** The stored account of this user name, or null. */
    fun getAccount(username: String?): AccountData? =
        if (username != null && store.contains(username)) AccountData(store, username) else null

    /** The accounts of the store, one a user name. */
    override val accounts: List<AccountData>
        get() = store.all.keys.filter { it != DEVICE_SECRET_KEY }.sorted().map { AccountData(store, it) }

    /** The same accounts under the name that `AutoSignInManager` reads. */
    val allAccounts: List<AccountData>
        get() = accounts

    /** The account of this user name, made (empty) when the store has none. */
    fun addAccount(username: String): AccountData {
        if (!store.contains(username)) store.edit().putString(username, "{}").apply()
        return AccountData(store, username)
    }

    /** Takes the account of this user name off the device. */
    fun removeAccount(username: String) {
        store.edit().remove(username).apply()
    }

    /** A fresh random nonce for an authorization request (URL-safe Base64 of 32 random bytes). */
    fun generateNonce(): String {
        val bytes = ByteArray(32)
        SecureRandom().nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /** The device secret that the last token response gave, kept in the account store. */
    fun getDeviceSecret(): String? = store.getString(DEVICE_SECRET_KEY, null)

    fun setDeviceSecret(deviceSecret: String?) {
        store.edit().putString(DEVICE_SECRET_KEY, deviceSecret).apply()
    }

    /** Maps these accounts to the privacy SDK's and refreshes their consent. */
    val privacyHelper = PrivacyHelper()

    /** What the app shows of the SDK's accounts, and what it lets the SDK do on its own. */
    val appState = AppState()

    /** The app's screen in front, kept from the application's activity callbacks. */
    @JvmField
    val activityHolder = ActivityHolder().also { (context as? Application)?.registerActivityLifecycleCallbacks(it) }

    /** The SDK's hooks when the app comes to the front: a pending account notification opens its screen. */
    val appLifecycleHooks = AppLifecycleHooks(context).also {
        it.addListener(PendingNotificationHandler())
        (context as? Application)?.registerActivityLifecycleCallbacks(it)
    }

    /** Signed while one of the accounts holds a session. */
    val authState: AuthState
        get() = if (accounts.any { it.isLoggedIn }) AuthState.Signed else AuthState.SignedOut

    companion object {
        private const val DEVICE_SECRET_KEY = "phoenix_device_secret"

        @Volatile
        private var instance: AuthManager? = null

        @JvmStatic
        fun getInstance(context: Context): IAccountManager =
            instance ?: synchronized(AuthManager::class.java) {
                instance ?: AuthManager(context.applicationContext).also { instance = it }
            }
    }
}
