package com.quatador.mobile.platform.phoenix.core

/** An account's tokens as the token exchanges read them. */
interface Tokens {
    fun getIdToken(): String?

    fun getRefreshToken(): String?

    fun getDeviceSecret(): String?
}
