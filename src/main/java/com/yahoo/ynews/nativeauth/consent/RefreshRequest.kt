package com.yahoo.ynews.nativeauth.consent

import com.quatador.mobile.privacy.PrivacyEvent

/**
 * The signed-in account that the app hands to the privacy SDK: its GUID and, with kinds 0 (the
 * consent refresh worker) and 1, the access token that authenticates its consent requests (kind 2
 * is made by the identity module, whose account carries no token here).
 */
class RefreshRequest(private val accountGuid: String, private val source: Any?, private val kind: Int) : PrivacyEvent {
    override fun getName(): String = accountGuid

    override fun getParams(): Map<String, String>? = getAuthenticationHeaders()

    fun getAuthenticationHeaders(): Map<String, String>? =
        if (kind != 2 && source is String && source.isNotEmpty()) mapOf("Authorization" to "Bearer $source") else null
}
