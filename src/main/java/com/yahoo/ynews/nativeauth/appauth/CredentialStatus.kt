package com.yahoo.ynews.nativeauth.appauth

/** What the token store holds for a guid. */
sealed class CredentialStatus {
    data class Found(val token: StoredToken) : CredentialStatus()

    /** No account of this guid: the user has to sign in. */
    object Unauthenticated : CredentialStatus()

    /** The store could not be read now; not a sign-out. */
    object TemporaryFailure : CredentialStatus()
}
