package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import org.json.JSONObject
import java.net.HttpCookie

/**
 * An account and its attributes (tokens, crumb ...), kept as one JSON object per user name in
 * the sign-in SDK's account store.
 */
class AccountData internal constructor(private val store: SharedPreferences, override val username: String) : Account, Tokens {

    override fun getAttribute(key: String): String? =
        attributes().let { if (it.has(key) && !it.isNull(key)) it.getString(key) else null }

    fun setAttribute(key: String, value: String?) {
        synchronized(store) {
            val attributes = attributes()
            if (value == null) attributes.remove(key) else attributes.put(key, value)
            store.edit().putString(username, attributes.toString()).apply()
        }
    }

    /** The crumb that the sign-in server's account pages take with the account's cookies. */
    val crumb: String? get() = getAttribute("crumb")

    /** Ends the account's session: its tokens and cookies are dropped; the account stays listed. */
    fun clearSession(context: Context, callback: Runnable?) {
        for (key in listOf("access_token", "refresh_token", "id_token", "cookies", "crumb")) setAttribute(key, null)
        callback?.run()
    }

    override fun getIdToken(): String? = getAttribute("id_token")

    override fun getRefreshToken(): String? = getAttribute("refresh_token")

    override fun getDeviceSecret(): String? = getAttribute("device_secret")

    /**
     * Takes the account's upgraded sign-in (a second factor or an upgrade given on the server's
     * page): its tokens are refreshed and stored, then the callback hears of it.
     */
    fun upgradeAccount(context: Context, callback: AuthHelper.TokenCallback) {
        AuthHelper.refreshTokens(context, this, AuthConfig(context), getDeviceSecret(), AccountTokenRefreshListener(this, context, callback))
    }

    override val isLoggedIn: Boolean
        get() = !getRefreshToken().isNullOrEmpty()

    override val imageUri: String?
        get() = getAttribute("image_uri")

    override val displayOrder: Int
        get() = store.all.keys.sorted().indexOf(username)

    /** The user's profile that [AccountInfo] fetched, if any. */
    fun getUserInfoValue(): String? = getAttribute("user_info")

    override val fullName: String?
        get() = userInfo("name")

    override val displayName: String?
        get() = userInfo("nickname")

    private fun userInfo(key: String): String? = try {
        JSONObject(getUserInfoValue() ?: "{}").optString(key).ifEmpty { null }
    } catch (e: org.json.JSONException) {
        null
    }

    /** An account with a session, which the device lock can guard when it is turned off. */
    fun isDeviceLockCapable(): Boolean = isLoggedIn

    /** An account in use can be turned off. */
    fun isTurnOffAllowed(): Boolean = isActive()

    /** Whether the delight screen of [event] is still to show for the account (see [markDelightEventShown]). */
    fun hasDelightEvent(event: String): Boolean = getAttribute("delight_shown_$event") == null

    fun markDelightEventShown(event: String) {
        setAttribute("delight_shown_$event", "true")
    }

    /** Stamps the time the account was last the current one, as it stops being it. */
    fun prepareForSwitch() {
        setAttribute("account_latest_active_timestamp", System.currentTimeMillis().toString())
    }

    /** Makes this account the current one (see [CurrentAccount]), then tells [callback]. */
    fun performSwitch(context: Context, callback: AccountSwitchCallback) {
        CurrentAccount.set(context, username)
        callback.onAccountSwitched(username)
    }

    /** Whether the account is in use on this device (the user can turn an account off). */
    fun isActive(): Boolean = getAttribute("account_active") != "false"

    /** Whether the account holds an access token while its id token has not expired. */
    fun isTokenValid(): Boolean {
        if (getAttribute("access_token").isNullOrEmpty()) return false
        val claims = getIdToken()?.split('.')?.getOrNull(1) ?: return false
        return try {
            val exp = JSONObject(String(Base64.decode(claims, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))).optLong("exp")
            exp * 1000 > System.currentTimeMillis()
        } catch (e: Exception) {
            false
        }
    }

    /** The account's session cookies, kept as one header ("B=v; T=z=2"), one cookie a pair. */
    fun getCookies(): List<HttpCookie> =
        getAttribute("cookies")?.split(';')?.mapNotNull { pair ->
            val name = pair.substringBefore('=').trim()
            if (name.isEmpty() || !pair.contains('=')) null else HttpCookie(name, pair.substringAfter('=').trim())
        } ?: emptyList()

    /** One store keeps one account a user name: two of the same name are the same account. */
    override fun equals(other: Any?): Boolean = other is AccountData && other.username == username

    override fun hashCode(): Int = username.hashCode()

    private fun attributes(): JSONObject = JSONObject(store.getString(username, null) ?: "{}")

    /** The account's GUID: the subject of its ID token; null without a readable one. */
    fun getGuid(): String? = try {
        val payload = getIdToken()!!.split('.')[1]
        JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))).optString("sub").ifEmpty { null }
    } catch (e: Exception) {
        null
    }

    /** Whether the account's privacy consent is due for a refresh (see [setNextRefresh]). */
    fun needsRefresh(): Boolean =
        System.currentTimeMillis() >= (getAttribute("privacy_next_refresh")?.toLongOrNull() ?: 0L)

    /** Makes the next consent refresh due [seconds] from now. */
    fun setNextRefresh(seconds: Long, context: Context) {
        setAttribute("privacy_next_refresh", (System.currentTimeMillis() + seconds * 1000).toString())
    }

    companion object {
        internal fun store(context: Context): SharedPreferences =
            context.applicationContext.getSharedPreferences("phoenix_accounts", Context.MODE_PRIVATE)
    }
}
