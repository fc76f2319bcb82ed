package com.quatador.mobile.platform.phoenix.core

/** A failed sign-in: its error code and message, and whether the AppAuth layer raised it. */
class SignInException(
    val errorCode: Int,
    val errorMsg: String?,
    val isAppAuthError: Boolean
) : Exception(errorMsg)
