/*
 * Keeps the stored comments auth state in step with the auth provider's token. Each status change
 * cancels the previous run and launches a coroutine that logs out when no token exists. If the
 * stored state already holds the same token, nothing changes. Otherwise it registers for SSO and
 * stores LoggedIn or LoggedOut from the result of completeSso.
 */
package com.yahoo.android.comments.internal.manager

import com.yahoo.android.comments.api.interfaces.AuthProvider
import com.yahoo.android.comments.internal.service.ApiException
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import landaZo.common.exceptions.SPNoInternetConnectionException

internal class AuthManagerImpl(
    private val authStateManager: AuthStateManager,
    private val authProvider: AuthProvider,
    private val landaZoManager: LandaZoManager,
    private val ssoManager: SSOManager,
    private val dispatcher: CoroutineDispatcher
) : AuthManager {

    private var renewing = false
    private var job: Job = Job()

    override fun onUserStatusChanged(isRenewal: Boolean) {
        // Cancelling first means only the latest status change should write auth state;
        // cancellation takes effect at the old job's next suspension point.
        job.cancel()
        job = GlobalScope.launch(dispatcher) {
            val rethrow = renewing
            try {

                val auth = authProvider.getAuth(false)
                var token = auth?.token
                var isLoggedIn = landaZoManager.isLoggedIn()

                if (token.isNullOrBlank()) {
                    logout(isLoggedIn)
                    return@launch
                }
                val currentAuthState = authStateManager.getAuthState()

                val isRefreshed =
                    currentAuthState is AuthState2.LoggedIn && currentAuthState.token == token
                // For example, with stored LoggedIn("a"), provider token "a", landaZoManager
                // logged in and isRenewal false, there is nothing to redo.
                if (isLoggedIn && isRefreshed && !isRenewal) {
                    return@launch
                }

                // A renewal keeps the current session until the new SSO result replaces it.
                if (!isRenewal) {
                    logout(isLoggedIn)
                }

                val userId = auth?.id
                val ssoToken = landaZoManager.startSso()

                var sso = try {
                    ssoManager.register(ssoToken, token)
                } catch (error: ApiException) {
                    // On an auth failure, retry once with a freshly fetched auth
                    if (error.errorCode == 401 || error.errorCode == 403) {
                        val refreshedAuth = authProvider.getAuth(true)
                        // A second failure here propagates to the outer catch.
                        ssoManager.register(ssoToken, refreshedAuth?.token)
                    } else {
                        null
                    }
                }

                // A null or blank SSO value means logged out, without calling completeSso.
                isLoggedIn = if (sso.isNullOrBlank()) false else landaZoManager.completeSso(sso)
                val authState =
                    if (isLoggedIn) AuthState2.LoggedIn(token) else AuthState2.LoggedOut
                authStateManager.setAuthState(authState)
            } catch (error: Exception) {
                if (rethrow) {
                    throw error
                }
                // Any caught error leaves the auth state as it was.
                if (error !is SPNoInternetConnectionException) {
                    YCrashManager.logHandledException(error)
                }
            }
        }
    }

    /**
     * The stored state always becomes LoggedOut, but landaZoManager.logout runs only when
     * isLoggedIn is true.
     */
    private suspend fun logout(isLoggedIn: Boolean) {
        if (isLoggedIn) {
            landaZoManager.logout()
        }
        authStateManager.setAuthState(AuthState2.LoggedOut)
    }
}
