package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import com.quatador.mobile.platform.phoenix.core.AuthHelper.RevokeTokenResponseListener.RevokeTokenError

/**
 * The answer to a token revocation: success, a network error, 428 (the server asks to revoke
 * again with reassociation) or any other error.
 */
class RevokeTokenCallback(
    private val context: Context,
    private val appConfig: AuthConfig,
    private val listener: AuthHelper.RevokeTokenResponseListener,
    private val reauth: Boolean,
    private val reassociate: Boolean,
    private val refreshToken: String,
    private val clientSecret: String?
) : AccountNetworkApi.ResponseCallback {
    override fun onSuccess(response: String) {
        listener.onSuccess()
    }

    override fun onError(error: Int, httpError: HttpConnectionException?) {
        listener.onError(
            when {
                error == AccountNetworkApi.ERROR_NETWORK -> RevokeTokenError.NETWORK_ERROR
                httpError?.respCode == 428 -> RevokeTokenError.PRECONDITION_REQUIRED
                else -> RevokeTokenError.GENERAL_ERROR
            }
        )
    }
}
