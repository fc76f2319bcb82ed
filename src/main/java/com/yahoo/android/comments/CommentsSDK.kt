/*
 * Singleton front for comment features whose managers are fetched from koinApplication's container
 * on first use. This means koinApplication must be assigned before getCommentsCount runs, and
 * isEnabled must be set true first.
 */
package com.yahoo.android.comments

import com.yahoo.android.comments.internal.manager.AuthManager
import com.yahoo.android.comments.internal.manager.LandaZoManager
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import org.koin.core.KoinApplication
import landaZo.common.exceptions.SPNoInternetConnectionException

object CommentsSDK {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, which surfaces
     * from the first lazy manager lookup.
     */
    lateinit var koinApplication: KoinApplication

    var isEnabled = false
    internal var logEnabled = true
    private val landaZoManager: LandaZoManager by lazy {
        koinApplication.koin.get<LandaZoManager>()
    }

    private val authManager: AuthManager by lazy {
        koinApplication.koin.get<AuthManager>()
    }

    /**
     *defining the function `getCommentsCount` to make API call to get comment count
     */
    suspend fun getCommentsCount(): Map<String, Int> {
        // Throws IllegalStateException when the SDK is disabled, before any manager is resolved.
        check(isEnabled)

        // failures are passed on to the caller rather than swallowed
        val rethrow = true
        var response: Map<String, Int> = emptyMap()
        try {
            response = landaZoManager.getCommentsCount(null)
        } catch (e: Exception) {
            if (rethrow) {
                throw e
            }
            if (e !is SPNoInternetConnectionException) {
                YCrashManager.logHandledException(e)
            }
        }
        return response
    }
}
