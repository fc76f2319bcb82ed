package com.yahoo.android.comments.internal.manager

/**
 * The comments module's sign-in to the conversation SDK: kept in step with the host's user.
 */
internal interface AuthManager {
    fun onUserStatusChanged(isRenewal: Boolean)
}

/** Exchanges the conversation SDK's code for the host gateway's one. */
internal interface SSOManager {
    suspend fun register(codeA: String?, token: String?): String?
}

/** The bridge to the conversation SDK. */
internal interface LandaZoManager {
    suspend fun getCommentsCount(conversationIds: List<String>?): Map<String, Int>
    suspend fun isLoggedIn(): Boolean
    suspend fun startSso(): String?
    suspend fun completeSso(codeB: String): Boolean
    suspend fun logout()
}

internal interface AuthStateManager {
    fun getAuthState(): AuthState2
    fun setAuthState(authState: AuthState2)
}

/** Whether the conversation SDK is signed in, and with which host token. */
internal sealed class AuthState2 {
    data class LoggedIn(val token: String) : AuthState2()
    object LoggedOut : AuthState2()
}

/** Keeps the sign-in state for the process. */
internal class CommentsManagerImpl : AuthStateManager {
    @Volatile
    private var authState: AuthState2 = AuthState2.LoggedOut

    override fun getAuthState(): AuthState2 = authState

    override fun setAuthState(authState: AuthState2) {
        this.authState = authState
    }
}

internal interface AlertManager

internal class ManagerSessionImpl : AlertManager
