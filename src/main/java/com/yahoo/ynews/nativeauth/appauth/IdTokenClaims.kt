package com.yahoo.ynews.nativeauth.appauth

/**
 * Relevant user profile fields decoded from the IDToken JWT.
 */
internal data class IdTokenClaims(
    val sub: String,
    val esid: String?,
    val email: String?,
    val preferredUsername: String?,
    val alias: String?,
    val nickname: String?,
    val name: String?,
    val picture: String?,
    val audience: String?,
) {
}
