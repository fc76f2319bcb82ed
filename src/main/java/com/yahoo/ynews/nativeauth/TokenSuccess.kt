package com.yahoo.ynews.nativeauth

/**
 * A successful token-exchange result: the [accessToken], the [refreshToken] and
 * [expiresInSeconds].
 */
data class TokenSuccess(
    val expiresInSeconds: Long,
    val accessToken: String,
    val refreshToken: String,
) {
    /**
     * Matches the field set the data class compares, so equal values still hash equal; the order
     * of terms differs from the constructor.
     */
    override fun hashCode(): Int =
        (accessToken.hashCode() * 31 + refreshToken.hashCode()) * 31 + expiresInSeconds.hashCode()

    /**
     * Prints both tokens in full, so any log of this value carries live credentials.
     */
    override fun toString(): String =
        "Success(accessToken=$accessToken, refreshToken=$refreshToken, expiresInSeconds=$expiresInSeconds)"
}
