package com.yahoo.ynews.nativeauth

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import com.yahoo.ynews.nativeauth.appauth.AuthCompletionActivity
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData

class NativeAuthModule : Module() {

    // Promise of the sign-in flow that is still waiting for its result
    @Volatile
    var pendingPromise: Promise? = null

    /**
     * Forwards every auth state event unchanged as a JavaScript event; the event name comes from
     * the caller.
     */
    val authChangeListener: (String) -> Unit = { event ->
        sendEvent(event)
    }

    /**
     * Lazy because the React context may not exist yet when the module is built.
     */
    val authManager: AppAuthManager by lazy {
        AppAuthManager(requireApplicationContext())
    }

    companion object {
        internal const val ON_AUTH_CHANGE_EVENT = "onAuthChange"
        internal const val ON_AUTH_REFRESH_ERROR_EVENT = "onAuthRefreshError"

        @JvmStatic
        fun createCompletionPendingIntent(module: NativeAuthModule, requestCode: Int): PendingIntent {
            val context = module.requireApplicationContext()

            // Mutable so the auth flow can fill in its result extras, and update-current so a
            // reused request code carries the latest intent instead of a stale one.
            return PendingIntent.getActivity(
                context,
                requestCode,
                Intent(context, AuthCompletionActivity::class.java).apply {
                    // The activity is started from the application context, not an activity, so
                    // Android needs a new task to launch it.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                },
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    override fun definition(): ModuleDefinitionData = ModuleDefinition {
        Name("NativeAuth")
        Events(ON_AUTH_CHANGE_EVENT, ON_AUTH_REFRESH_ERROR_EVENT)

        // Only one listener is attached; detaching on destroy stops events from reaching a module
        // that is gone.
        OnCreate {
            AuthStateManager.attachListener(authChangeListener)
        }

        OnDestroy {
            AuthStateManager.detachListener()
        }

        AsyncFunction("isPhoenixConfigured") { promise: Promise ->
            promise.resolve(authManager.isPhoenixConfigured())
        }

        // Synchronous, unlike the other calls, so the guid can be read without awaiting.
        Function("getCurrentGuid") {
            return@Function AuthStateManager.getCurrentGuid(requireApplicationContext())
        }

        AsyncFunction("getCurrentAccount") { promise: Promise ->
            promise.resolve(AuthStateManager.getCurrentAccount(requireApplicationContext()))
        }

        AsyncFunction("hasPendingLegacyMigration") { promise: Promise ->
            promise.resolve(LegacyMigrationHelper.hasPendingMigration(requireApplicationContext()))
        }

        AsyncFunction("migrateLegacyAccount") { promise: Promise ->
            promise.resolve(LegacyMigrationHelper.migrateLegacyAccountIfNeeded(requireApplicationContext()))
        }

        AsyncFunction("signIn") { promise: Promise ->
            pendingPromise = promise
            authManager.signIn(
                requestCode = AppAuthManager.AUTH_REQUEST_CODE,
                completionPendingIntent = createCompletionPendingIntent(
                    this@NativeAuthModule,
                    AppAuthManager.AUTH_REQUEST_CODE
                )
            ) { result ->
                pendingPromise = null
                promise.resolve(result)
            }
        }

        AsyncFunction("signOut") { issuer: String, promise: Promise ->
            authManager.signOut(issuer, requestCode = AppAuthManager.SIGN_OUT_REQUEST_CODE) { result ->
                promise.resolve(result)
            }
        }

        AsyncFunction("getFreshAccessTokenResult") { guid: String, forceRefresh: Boolean, promise: Promise ->
            authManager.getFreshAccessToken(guid, forceRefresh) { result ->
                promise.resolve(result)
            }
        }

        AsyncFunction("getFreshYTCookiesResult") { guid: String, forceRefresh: Boolean, promise: Promise ->
            authManager.getFreshYTCookies(guid, forceRefresh) { result ->
                promise.resolve(result)
            }
        }

        AsyncFunction("getYTCookieDebug") { accountId: String, promise: Promise ->
            authManager.getYTCookieDebug(accountId) { result ->
                promise.resolve(result)
            }
        }

        AsyncFunction("fetchIdTokenHint") { issuer: String, loginHint: String?, promise: Promise ->
            authManager.fetchIdTokenHint(
                issuer = issuer,
                loginHint = loginHint,
                completionPendingIntent = createCompletionPendingIntent(
                    this@NativeAuthModule,
                    AppAuthManager.FETCH_ID_TOKEN_REQUEST_CODE
                )
            ) { result ->
                promise.resolve(result)
            }
        }

        AsyncFunction("getSessionValidity") { sessionToken: String, promise: Promise ->
            authManager.getSessionValidity(sessionToken) { result ->
                promise.resolve(result)
            }
        }
    }

    /**
     * Throws when no React context is attached, so every caller fails rather than getting a null
     * context.
     */
    fun requireApplicationContext(): Context {
        val reactContext = appContext.reactContext
            ?: throw IllegalArgumentException("React context is not available")
        return reactContext.applicationContext
    }
}
