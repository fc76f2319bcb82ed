package com.yahoo.ynews.nativeauth.appauth

/**
 * The stored account record.
 *
 * @property guid User guid, decoded from the `id_token`.
 * @property idToken OIDC ID token.
 * @property accessToken OAuth access token.
 * @property refreshToken Refresh token.
 * @property expiryEpochMs Epoch-millisecond expiry of the access token, or null if unknown.
 * @property clientId The OAuth client id the tokens were issued to.
 * @property ytCookies Stored cookie serialization, or null.
 * @property ytCookiesExpiryEpochMs Epoch-millisecond expiry of [ytCookies], or null.
 */
internal data class Record(
    val guid: String,
    val idToken: String,
    val accessToken: String,
    val refreshToken: String,
    val expiryEpochMs: Long?,
    val clientId: String,
    val ytCookies: String?,
    val ytCookiesExpiryEpochMs: Long?,
)
