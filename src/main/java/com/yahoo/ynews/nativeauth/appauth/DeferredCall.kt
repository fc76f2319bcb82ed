/*
 * Runs one of two deferred bodies, chosen by kind, using five untyped constructor slots that each
 * body casts to its own types. A mismatched kind and argument set fails with a ClassCastException.
 * In the token branch, the exchange result either becomes a stored Record and a Success payload,
 * or a Failed message passed to the callback. In the function branch, any throw from the user
 * implementation is turned into a coded exception. That exception then rejects the promise, unless
 * the promise was already settled.
 */
package com.yahoo.ynews.nativeauth.appauth

import android.util.Log
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.exception.FunctionCallException
import expo.modules.kotlin.exception.UnexpectedException
import expo.modules.kotlin.functions.AsyncFunction
import expo.modules.kotlin.jni.PromiseImpl
import expo.modules.kotlin.records.formatters.parseIdToken
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse

/**
 * Deferred body selected by [kind]: 0 finishes a token exchange and stores the account record,
 * anything else runs an async module function and settles its promise on failure.
 */
internal class DeferredCall(private val instance: Any?, private val method: Any?, private val promise: Any?, private val args: Any?, private val suspendCaller: Any?, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // With kind 0, instance holds the token response, method the exception, promise
                // the callback, args the authorization response and suspendCaller the manager.
                val response = instance as TokenResponse?
                val exception = method as AuthorizationException?
                val callback = promise as (CompletionResult) -> Unit
                val authResponse = args as AuthorizationResponse
                val manager = suspendCaller as AppAuthManager
                // A null response makes all three tokens null, so it takes the failure branch.
                val idToken = response?.idToken
                val accessToken = response?.accessToken
                val refreshToken = response?.refreshToken
                // All three tokens are required; a response with id and access tokens but no
                // refresh token still counts as a failed exchange.
                if (response != null && idToken != null && accessToken != null && refreshToken != null) {
                    // A null result from parsing means the guid cannot be read, so nothing is
                    // stored.
                    val claims = parseIdToken(idToken)
                    if (claims == null) {
                        callback(Failed("id_token unparseable"))
                    } else {
                        // The guid comes from the id token's sub claim and the client id from the
                        // original request; both cookie fields start as null.
                        val record = Record(
                            claims.sub,
                            idToken,
                            accessToken,
                            refreshToken,
                            response.accessTokenExpirationTime,
                            authResponse.request.clientId,
                            null,
                            null,
                        )
                        val custody = manager.tokenStore
                        val written = synchronized(custody.c) { custody.z(record, null) }
                        // A false result from the synchronized call reports failure and skips
                        // building a payload.
                        if (!written) {
                            callback(Failed("Account custody write failed"))
                        } else {
                            callback(Success(AppAuthManager.toPayload(record)))
                        }
                    }
                } else {
                    // The log shows the exception code when there is one, but the callback always
                    // gets the same generic message.
                    Log.w(
                        "NativeAuthAppAuth",
                        "Token exchange failed: " + (exception?.code ?: "response missing token(s)"),
                    )
                    callback(Failed("Token exchange failed"))
                }
            }
            else -> {
                // With other kinds, the slots hold the promise, the async function, the module
                // name, the call arguments and the app context.
                val promiseImpl = instance as PromiseImpl
                val function = method as AsyncFunction
                val moduleName = promise as String
                val callArgs = args as Array<Any?>
                val appContext = suspendCaller as AppContext
                try {
                    try {
                        function.callUserImplementation(callArgs, promiseImpl, appContext)
                    } catch (e: Throwable) {
                        // Module-level and legacy coded exceptions keep their code; anything else
                        // is wrapped as unexpected, then tagged with the function and module
                        // names.
                        val coded = when (e) {
                            is CodedException -> e
                            is expo.modules.core.errors.CodedException -> CodedException(e.code, e.message, e.cause)
                            else -> UnexpectedException(e)
                        }
                        throw FunctionCallException(function.name, moduleName, coded)
                    }
                } catch (e: Throwable) {
                    // A promise that was already settled cannot be rejected again.
                    if (promiseImpl.wasSettled) {
                        // Rethrowing hands the error to whoever invoked this body.
                        throw e
                    }
                    val coded = when (e) {
                        is CodedException -> e
                        is expo.modules.core.errors.CodedException -> CodedException(e.code, e.message, e.cause)
                        else -> UnexpectedException(e)
                    }
                    promiseImpl.reject(coded)
                }
            }
        }
    }
}
