/*
 * Sign-in status with exactly two singleton states, SignedIn and SignedOut.
 */
package com.valsatec.fireplace.core.common

sealed class AuthState {
    object SignedIn: AuthState()
    object SignedOut: AuthState()
}
