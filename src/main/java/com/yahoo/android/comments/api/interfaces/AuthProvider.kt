package com.yahoo.android.comments.api.interfaces

/**
 * The host app's signed-in user, as the comments module asks for it.
 */
interface AuthProvider {
    /** The current user's id and token, fetched again when [forceRefresh]; null when signed out. */
    suspend fun getAuth(forceRefresh: Boolean): Auth?

    data class Auth(val id: String?, val token: String?)
}
