package com.quatador.mobile.platform.phoenix.core

/** Whether the app's user is signed in with one of the SDK's accounts. */
sealed class AuthState {
    object Signed : AuthState()

    object SignedOut : AuthState()
}
