package com.quatador.mobile.platform.phoenix.core

/**
 * Turns a token refresh's outcome into an account's: a refused refresh token (-21) asks for a new
 * sign-in, any other error is a general one.
 */
class ReauthListener(private val callback: AccountEnableListener) : AuthHelper.TokenCallback {
    override fun onSuccess(response: TokenResponse) = callback.onSuccess()

    override fun onError(errorCode: Int) = callback.onError(
        if (errorCode == -21) AccountEnableListener.AccountEnableError.REAUTHENTICATE
        else AccountEnableListener.AccountEnableError.GENERAL_ERROR
    )
}
