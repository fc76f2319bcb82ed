package com.yahoo.ynews.nativeauth.appauth

/**
 * The outcome of a refresh: the new [token] and [cookies] (either may be null) and whether the
 * session is [dead].
 */
internal data class RefreshResult(
    val token: String?,
    val cookies: List<Cookie>?,
    val dead: Boolean,
)
