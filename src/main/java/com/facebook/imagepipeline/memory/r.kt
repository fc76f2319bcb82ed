package com.facebook.imagepipeline.memory

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.SharedPreferences
import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemResponseListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.yahoo.ynews.nativeauth.appauth.CredentialStatus
import com.yahoo.ynews.nativeauth.appauth.Record
import com.yahoo.ynews.nativeauth.appauth.StoredToken

/**
 * The AppAuth token store (kind 27 of this shrunk class): each signed-in account is an Android
 * account of the app's AppAuth account type (`ynews_appauth_account_type`) whose user data hold
 * its guid and tokens; the store's preferences hold the current guid.
 * Two more roles hold their arguments in [b], [c] and [d]: the video SDK's module (the SDK
 * manager and the application, which its providers read) and `SapiMediaItemDelegate`'s response
 * listener (the delegate, the requested item and the caller's listener, which gets the items).
 * Kind 25 is the BC analytics network module: [b] holds the beacon call in flight.
 */
class r private constructor(
    context: Context?,
    private val kind: Int,
    @JvmField var b: Any?,
    private val held: Any?,
    @JvmField val d: Any?,
) : MediaItemResponseListener {
    constructor(context: Context, kind: Int) : this(context, kind, null, null, null)

    constructor(b: Any?, c: Any?) : this(null, -1, b, c, null)

    constructor(kind: Int) : this(null, kind, null, null, null)

    constructor(delegate: Any?, item: Any?, listener: MediaItemResponseListener) : this(null, -1, delegate, item, listener)

    private val appContext: Context by lazy { context!!.applicationContext }

    override fun onMediaItemsAvailable(mediaItems: List<MediaItem<*, *, *, *, *, *>>?) {
        (d as MediaItemResponseListener).onMediaItemsAvailable(mediaItems)
    }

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
            val account = manager.getAccountsByType(accountType).firstOrNull {
                p(it, manager, accountType) && manager.getUserData(it, "guid") == guid
            } ?: return CredentialStatus.Unauthenticated
            CredentialStatus.Found(
                StoredToken(
                    guid = guid,
                    idToken = manager.getUserData(account, "id_token"),
                    accessToken = manager.getUserData(account, "access_token"),
                    refreshToken = manager.getUserData(account, "refresh_token"),
                    expiryEpochMs = manager.getUserData(account, "expiry_epoch_ms")?.toLongOrNull(),
                    clientId = manager.getUserData(account, "client_id").orEmpty(),
                    ytCookies = manager.getUserData(account, "yt_cookies"),
                    ytCookiesExpiryEpochMs = manager.getUserData(account, "yt_cookies_expiry_epoch_ms")?.toLongOrNull(),
                ),
            )
        } catch (e: SecurityException) {
            CredentialStatus.TemporaryFailure
        }
    }

    /** The process-wide lock of the store's writes (sign-out, the legacy seed); the held value in the other roles. */
    val c: Any get() = held ?: lock

    /** Whether [account] is this store's: of the app's own type, or carrying the custody marker. */
    fun p(account: Account, manager: AccountManager, accountType: String): Boolean =
        accountType == appContext.packageName + ".auth" || manager.getUserData(account, "appauth_custody") == "1"

    /**
     * Stores [record] as an account of the AppAuth type (named as [account], else by its guid), with
     * the user data that [i] reads, and makes it the current one; false when it cannot be written.
     */
    internal fun z(record: Record, account: Account?): Boolean {
        val accountType = b() ?: return false
        return try {
            val manager = AccountManager.get(appContext)
            val stored = Account(account?.name ?: record.guid, accountType)
            manager.addAccountExplicitly(stored, null, null)
            mapOf(
                "guid" to record.guid, "id_token" to record.idToken, "access_token" to record.accessToken,
                "refresh_token" to record.refreshToken, "expiry_epoch_ms" to record.expiryEpochMs?.toString(),
                "client_id" to record.clientId, "yt_cookies" to record.ytCookies,
                "yt_cookies_expiry_epoch_ms" to record.ytCookiesExpiryEpochMs?.toString(), "appauth_custody" to "1",
            ).forEach { (key, value) -> manager.setUserData(stored, key, value) }
            s().edit().putString("current_guid", record.guid).commit()
        } catch (e: SecurityException) {
            false
        }
    }

    private companion object {
        val lock = Any()
    }
}
