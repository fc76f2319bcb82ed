/*
 * A sign-in flow ends in one of three ways: no account, a failure with a message, or the
 * authorization response with its token response.
 */
package com.yahoo.ynews.nativeauth.appauth

import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse

/** The end of a sign-in flow. */
interface CredentialState {
    object Unauthenticated : CredentialState

    data class Failed(val message: String) : CredentialState

    data class Authenticated(val response: AuthorizationResponse, val tokenResponse: TokenResponse) : CredentialState
}
