/*
 * Finishes an AppAuth authorization-code exchange: it takes the user name from the ID token's
 * payload, adds or fetches that account in AuthManager, copies the tokens and extra parameters
 * onto it, then reports to the listener.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import org.json.JSONObject

/**
 * The end of the code exchange: an error goes to the listener as a sign-in failure (9001); the
 * tokens are kept on the account named by the ID token (its preferred user name, else its
 * subject) and the listener gets RESULT_OK with that user name.
 */
class TokenExchangeCallback(
    private val authHelper: AuthHelper,
    private val listener: AuthHelper.AuthResultListener,
    private val context: Context
) : AuthorizationService.TokenResponseCallback {
    override fun onTokenRequestCompleted(response: TokenResponse?, ex: AuthorizationException?) {
        // With a null response and no exception, the failure falls back to code 12 and a generic
        // message, and isAppAuthError is false.
        if (response == null) {
            listener.onResult(
                9001, null,
                SignInException(ex?.code ?: 12, ex?.errorDescription ?: "Token exchange failed", ex != null)
            )
            return
        }
        val username = usernameOf(response.idToken)
        // A missing ID token, one with fewer than two dot-separated parts, or one with neither
        // claim gives error 13, and no account is created.
        if (username.isNullOrEmpty()) {
            listener.onResult(9001, null, SignInException(13, "Token response has no usable id_token", false))
            return
        }
        val authManager = AuthManager.getInstance(context) as AuthManager
        val account = authManager.addAccount(username)
        account.setAttribute("id_token", response.idToken)
        account.setAttribute("access_token", response.accessToken)
        account.setAttribute("refresh_token", response.refreshToken)
        // A missing cookies entry stores null on the account, while a missing device_secret leaves
        // both the account's and the manager's secret as they were.
        val extras = response.additionalParameters
        account.setAttribute("cookies", extras["cookies"])
        extras["device_secret"]?.let {
            account.setAttribute("device_secret", it)
            authManager.setDeviceSecret(it)
        }
        listener.onResult(Activity.RESULT_OK, Intent().putExtra("username", username), null)
    }

    private fun usernameOf(idToken: String?): String? {
        val parts = idToken?.split('.') ?: return null
        if (parts.size < 2) return null
        return try {
            // Decodes the second segment as URL-safe base64 without padding; any decode or JSON
            // failure returns null, which is then reported as error 13.
            val claims = JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            claims.optString("preferred_username").ifEmpty { claims.optString("sub") }.ifEmpty { null }
        } catch (e: Exception) {
            null
        }
    }
}
