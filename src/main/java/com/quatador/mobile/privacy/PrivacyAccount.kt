package com.quatador.mobile.privacy

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/** An account as the privacy SDK stores it: GUID (its name), brand and auth headers (its params). */
open class PrivacyAccount(
    private val guid: String,
    private val brand: String,
    private val authHeaders: Map<String, String>?,
) : PrivacyEvent {
    override fun getName(): String = guid

    override fun getParams(): Map<String, String>? = authHeaders

    override fun getBrand(): String = brand

    override fun toString(): String = "PrivacyAccount(guid=$guid)"
}

object AccountUtils {
    /** The accounts the app handed in, by GUID. */
    private val accounts = ConcurrentHashMap<String, PrivacyEvent>()

    /** A user's GUID; the device (no account) is the empty GUID. */
    @JvmStatic
    fun getGuid(account: PrivacyEvent?): String = account?.getGuid() ?: ""

    /** A signed-in user's GUID: not blank, and not "device", the current user that no sign-in stored. */
    @JvmStatic
    fun isValidGuid(guid: String?): Boolean = !guid.isNullOrBlank() && !guid.equals("device", ignoreCase = true)

    @JvmStatic
    fun registerAccount(account: PrivacyEvent?) {
        if (account != null && isValidGuid(account.getGuid())) {
            accounts[account.getGuid()] = account
        }
    }

    /** Reads an account stored as {"guid", "brand", "authHeaders": {name: value}}. */
    @JvmStatic
    fun fromJson(json: JSONObject): PrivacyAccount {
        val headers = HashMap<String, String>()
        json.optJSONObject("authHeaders")?.let { obj ->
            for (key in obj.keys()) headers[key] = obj.optString(key)
        }
        return PrivacyAccount(json.optString("guid"), json.optString("brand"), headers)
    }
}
