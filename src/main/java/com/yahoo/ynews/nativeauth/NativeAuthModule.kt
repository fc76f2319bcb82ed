/*
 * Exposes native sign-in and token functions to JavaScript as the Expo module NativeAuth, and
 * sends auth events back to it. Each exported function hands a fixed integer and its arguments, in
 * declared order, to AuthPromiseFunction or AuthCallFunction. On create, the module gives
 * AuthStateManager a listener and a reference to itself, so auth changes reach JavaScript through
 * sendEvent. A sign-in waits in pendingPromise until settleSignIn settles it. Any use of
 * authManager or the PendingIntent needs a React context, or requireApplicationContext throws.
 */
package com.yahoo.ynews.nativeauth

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import com.yahoo.ynews.nativeauth.appauth.AuthCompletionActivity
import com.yahoo.ynews.nativeauth.appauth.CompletionResult
import com.yahoo.ynews.nativeauth.appauth.Failed
import com.yahoo.ynews.nativeauth.appauth.Success
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData

class NativeAuthModule : Module() {

    // Promise of the sign-in flow that is still waiting for its result
    @Volatile
    var pendingPromise: Promise? = null

    /**
     * Forwards each event name from AuthStateManager to JavaScript with no payload.
     */
    val authChangeListener: (String) -> Unit = { event ->
        sendEvent(event)
    }

    /**
     * Lazy, so the context is read on first use rather than at construction; if the React context
     * is missing, the exception propagates and Kotlin's lazy tries again on the next access.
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

            // FLAG_MUTABLE lets the sender fill in extras when it fires the intent.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // requestCode.
            return PendingIntent.getActivity(
                context,
                requestCode,
                Intent(context, AuthCompletionActivity::class.java).apply {
                    // The intent starts from the application context rather than an activity, so
                    // the activity opens in a new task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                },
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    override fun definition(): ModuleDefinitionData = ModuleDefinition {
        Name("NativeAuth")
        // sendEvent delivers only the event names declared here.
        Events(ON_AUTH_CHANGE_EVENT, ON_AUTH_REFRESH_ERROR_EVENT)

        OnCreate {
            AuthStateManager.attachListener(authChangeListener)
            // Set after the listener is attached, so AuthStateManager holds both once creation
            // ends.
            AuthStateManager.module = this@NativeAuthModule
        }

        OnDestroy {
            AuthStateManager.detachListener()
        }

        // The bodies are the compiled ones, AuthPromiseFunction's cases and AuthCallFunction's
        // default, which take their arguments in the order declared here.
        AsyncFunction("isPhoenixConfigured") { promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 2).invoke(emptyArray(), promise)
        }

        // Function runs synchronously and returns its value directly, while the AsyncFunctions
        // settle a promise.
        Function("getCurrentGuid") {
            return@Function AuthCallFunction(this@NativeAuthModule, 5).invoke(emptyArray())
        }

        AsyncFunction("getCurrentAccount") { promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 3).invoke(emptyArray(), promise)
        }

        AsyncFunction("hasPendingLegacyMigration") { promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 4).invoke(emptyArray(), promise)
        }

        AsyncFunction("migrateLegacyAccount") { promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 0).invoke(emptyArray(), promise)
        }

        AsyncFunction("signIn") { promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 1).invoke(emptyArray(), promise)
        }

        AsyncFunction("signOut") { issuer: String, promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 8).invoke(arrayOf(issuer), promise)
        }

        AsyncFunction("getFreshAccessTokenResult") { guid: String, forceRefresh: Boolean, promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 9).invoke(arrayOf(guid, forceRefresh), promise)
        }

        AsyncFunction("getFreshYTCookiesResult") { guid: String, forceRefresh: Boolean, promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 10).invoke(arrayOf(guid, forceRefresh), promise)
        }

        AsyncFunction("getYTCookieDebug") { accountId: String, promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 5).invoke(arrayOf(accountId), promise)
        }

        // loginHint may be null, and it goes into the argument array as null.
        AsyncFunction("fetchIdTokenHint") { issuer: String, loginHint: String?, promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 6).invoke(arrayOf(issuer, loginHint), promise)
        }

        AsyncFunction("getSessionValidity") { sessionToken: String, promise: Promise ->
            AuthPromiseFunction(this@NativeAuthModule, 7).invoke(arrayOf(sessionToken), promise)
        }
    }

    /**
     * Settles the pending sign-in with the end of its flow, null being a cancel (the shrunk
     * androidx.compose.runtime.u0 kind 14, moved here).
     */
    internal fun settleSignIn(res: CompletionResult?) {
        // Read into a local so the promise settled here is the one captured, even after the field
        // is cleared.
        val promise = pendingPromise
        // Cleared before settling so a new sign-in can start at once.
        pendingPromise = null
        when (res) {
            is Success -> {
                val accountPreferenceMap = res.payload
                // On success the signedIn event is sent first, and the promise then resolves with
                // the same account map.
                sendEvent(
                    "onAuthChange",
                    mapOf(
                        "type" to "signedIn",
                        "account" to accountPreferenceMap
                    )
                )
                promise?.resolve(accountPreferenceMap)
            }
            // A cancel resolves with null rather than rejecting, so JavaScript gets no error for
            // it.
            null -> promise?.resolve(null as Any?)
            is Failed -> promise?.reject(
                "E_SIGNIN_FAILED",
                res.message,
                null
            )
        }
    }

    fun requireApplicationContext(): Context {
        val reactContext = appContext.reactContext
            ?: throw IllegalArgumentException("React context is not available")
        // The application context is used rather than the React context itself.
        return reactContext.applicationContext
    }
}
