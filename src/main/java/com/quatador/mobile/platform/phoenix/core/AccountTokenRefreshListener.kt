package com.quatador.mobile.platform.phoenix.core

import android.content.Context

/** Stores the tokens of a refresh in the account, then tells the listener. */
class AccountTokenRefreshListener(
    private val account: AccountData,
    private val context: Context,
    private val listener: AuthHelper.TokenCallback
) : AuthHelper.TokenCallback {
    override fun onSuccess(response: TokenResponse) {
        response.idToken?.let { account.setAttribute("id_token", it) }
        response.accessToken?.let { account.setAttribute("access_token", it) }
        response.refreshToken?.let { account.setAttribute("refresh_token", it) }
        response.cookies?.let { account.setAttribute("cookies", it) }
        response.deviceSecret?.let { account.setAttribute("device_secret", it) }
        listener.onSuccess(response)
    }

    override fun onError(errorCode: Int) = listener.onError(errorCode)
}
