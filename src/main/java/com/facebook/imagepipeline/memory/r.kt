package com.facebook.imagepipeline.memory

import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import com.yahoo.ynews.nativeauth.appauth.CredentialStatus
import com.yahoo.ynews.nativeauth.appauth.StoredToken

/**
 * The AppAuth token store (kind 27 of this shrunk class): each signed-in account is an Android
 * account of the app's AppAuth account type (`ynews_appauth_account_type`) whose user data hold
 * its guid and tokens; the store's preferences hold the current guid.
 */
class r(context: Context, private val kind: Int) {
    private val appContext: Context = context.applicationContext

    /** The AppAuth account type, or null when the app leaves it unset or at its placeholder. */
    fun b(): String? {
        val id = appContext.resources.getIdentifier("ynews_appauth_account_type", "string", appContext.packageName)
        if (id == 0) return null
        return appContext.getString(id).takeUnless { it.isBlank() || it == "com.yahoo.ynews.appauth.account.placeholder" }
    }

    /** The store's preferences: `current_guid` names the signed-in account. */
    fun s(): SharedPreferences =
        appContext.getSharedPreferences("com.yahoo.ynews.nativeauth.appauth_store", Context.MODE_PRIVATE)

    /** The stored tokens of the signed-in account; null when none is signed in or its account is gone. */
    fun j(): StoredToken? {
        val guid = s().getString("current_guid", null) ?: return null
        return (i(guid) as? CredentialStatus.Found)?.token
    }

    /** The stored tokens of [guid]; a store that cannot be read is a temporary failure. */
    fun i(guid: String): CredentialStatus {
        val accountType = b() ?: return CredentialStatus.TemporaryFailure
        return try {
            val manager = AccountManager.get(appContext)
            // Accounts of the app's own type are its own; any other type must carry the custody marker.
            val ownType = accountType == appContext.packageName + ".auth"
            val account = manager.getAccountsByType(accountType).firstOrNull {
                (ownType || manager.getUserData(it, "appauth_custody") == "1") && manager.getUserData(it, "guid") == guid
            } ?: return CredentialStatus.Unauthenticated
            CredentialStatus.Found(
                StoredToken(
                    guid = guid,
                    idToken = manager.getUserData(account, "id_token"),
                    accessToken = manager.getUserData(account, "access_token"),
                    refreshToken = manager.getUserData(account, "refresh_token"),
                    expiryEpochMs = manager.getUserData(account, "expiry_epoch_ms")?.toLongOrNull(),
                    clientId = manager.getUserData(account, "client_id").orEmpty(),
                ),
            )
        } catch (e: SecurityException) {
            CredentialStatus.TemporaryFailure
        }
    }
}
