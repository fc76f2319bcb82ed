package com.quatador.mobile.platform.phoenix.core

/** Hears whether an account could be taken into use (its session is good, or was refreshed). */
interface AccountEnableListener {
    fun onSuccess()

    fun onError(error: AccountEnableError)

    enum class AccountEnableError {
        GENERAL_ERROR,

        /** The server refused the account's refresh token: its user must sign in again. */
        REAUTHENTICATE
    }
}
