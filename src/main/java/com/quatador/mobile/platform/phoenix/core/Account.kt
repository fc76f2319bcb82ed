package com.quatador.mobile.platform.phoenix.core

/** A signed-in account of the sign-in SDK. */
interface Account {
    val username: String

    fun getAttribute(key: String): String?

    /** Whether the account holds a session (a refresh token); a signed-out account stays listed. */
    val isLoggedIn: Boolean

    /** The URL of the account's profile image, if the account has one. */
    val imageUri: String?

    /** The account's place in the SDK's account lists (by user name). */
    val displayOrder: Int

    /** The user's full name and nickname from their profile, if it has them. */
    val fullName: String?

    val displayName: String?
}
