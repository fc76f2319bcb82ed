package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The user's profile (OpenID user info) of an account, fetched from the sign-in server. */
class AccountInfo {
    /**
     * Fetches the profile with the account's access token and keeps it on the account
     * ("user_info"); runs on the caller's thread, which must not be the main one. A failure
     * leaves the account as it was.
     */
    fun refresh(context: Context, account: Account, notify: Boolean) {
        val accountData = account as? AccountData ?: return
        val accessToken = accountData.getAttribute("access_token") ?: return
        var connection: HttpURLConnection? = null
        try {
            connection = URL("https://" + AuthConfig.getAuthServerHost(context) + "/openid/v1/userinfo")
                .openConnection() as HttpURLConnection
            connection.setRequestProperty("Authorization", "Bearer $accessToken")
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                accountData.setAttribute("user_info", connection.inputStream.bufferedReader().use { it.readText() })
                if (notify) Analytics.getInstance().trackEvent("phnx_user_info_refreshed", null)
            }
        } catch (e: IOException) {
            Analytics.getInstance().trackError("phnx_user_info_refresh_failure", e.message)
        } finally {
            connection?.disconnect()
        }
    }
}
