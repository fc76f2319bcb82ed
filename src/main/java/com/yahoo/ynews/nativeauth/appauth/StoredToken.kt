package com.yahoo.ynews.nativeauth.appauth

/** The tokens of one signed-in account as the token store keeps them. */
data class StoredToken(
    val guid: String,
    val idToken: String?,
    val accessToken: String?,
    val refreshToken: String?,
    val expiryEpochMs: Long?,
    val clientId: String,
    val ytCookies: String? = null,
    val ytCookiesExpiryEpochMs: Long? = null,
)
