package com.yahoo.ynews.nativeauth

import com.yahoo.ynews.nativeauth.appauth.AppAuthManager
import com.yahoo.ynews.nativeauth.appauth.CompletionResult
import com.yahoo.ynews.nativeauth.appauth.CredentialState
import com.yahoo.ynews.nativeauth.appauth.DeferredCall
import com.yahoo.ynews.nativeauth.appauth.Failed

/**
 * Holds the auth state listener that the NativeAuth module attaches while it lives (from
 * the module's OnCreate and OnDestroy, its only callers), and the module itself, whose pending
 * sign-in the completion activity settles.
 */
object AuthStateManager {
    @Volatile
    var listener: ((String) -> Unit)? = null
        private set

    @Volatile
    var module: NativeAuthModule? = null

    fun attachListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun detachListener() {
        listener = null
        module = null
    }

    /**
     * The end of a sign-in flow: an authenticated one stores its account through [DeferredCall]
     * kind 0 first; its result, or null for a cancel, settles the live module's pending sign-in.
     */
    internal fun completeSignIn(state: CredentialState, manager: AppAuthManager) {
        val settle: (CompletionResult?) -> Unit = { module?.settleSignIn(it) }
        when (state) {
            is CredentialState.Authenticated ->
                DeferredCall(state.tokenResponse, null, settle, state.response, manager, 0).invoke()
            is CredentialState.Failed -> settle(Failed(state.message))
            else -> settle(null)
        }
    }
}
