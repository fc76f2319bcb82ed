/*
 * Suspending contract turning an access token and user id into an SSO token; may throw
 * ApiException.
 */
package com.yahoo.android.comments.internal.manager

import com.yahoo.android.comments.internal.service.ApiException

internal interface SsoTokenFetcher {
    @Throws(ApiException::class)
    suspend fun fetchSsoToken(accessToken: String, userId: String): String
}
