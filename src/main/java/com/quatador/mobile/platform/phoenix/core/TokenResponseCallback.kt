package com.quatador.mobile.platform.phoenix.core

import org.json.JSONException

/** Hands a token endpoint's answer to a token callback: the parsed response, or the error. */
class TokenResponseCallback(private val tokenCallback: AuthHelper.TokenCallback) : AccountNetworkApi.ResponseCallback {
    override fun onSuccess(response: String) {
        try {
            tokenCallback.onSuccess(TokenResponse.parse(response))
        } catch (e: JSONException) {
            Analytics.getInstance().trackErrorCode(2, "phnx_refresh_token_server_error", "response_parse_failure: " + e.message)
            tokenCallback.onError(-21)
        }
    }

    override fun onError(error: Int, httpError: HttpConnectionException?) {
        AuthHelper.handleTokenError(error, httpError, tokenCallback)
    }
}
