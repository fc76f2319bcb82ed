/*
 * Exposes push token updates from the notification module as coroutine flows. tokenChanges
 * registers one listener per collector and unregisters it when collection ends. currentToken first
 * emits the stored token, if there is one, then any later changes, and drops null values.
 */
package com.yahoo.doubleplay.common.util

import com.quatador.mobile.shadowfax.ShadowfaxNotificationModule
import java.util.UUID
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart

fun ShadowfaxNotificationModule.currentToken(): Flow<String> = (
    tokenChanges().onStart {
        // Runs before the listener flow is collected, so the stored token comes before any change.
        pushToken?.let { emit(it) }
    }
).filterNotNull()

fun ShadowfaxNotificationModule.tokenChanges() = callbackFlow<String?> {
    // A unique tag per collector so that its listener can be unregistered on close
    val tag = "ynews_shadowfax_token_tag${UUID.randomUUID()}"
    registerTokenChangeListener(tag) { token ->
        trySendBlocking(token)
    }

    // Suspends until the collector cancels or the channel closes, then removes the listener so it
    // does not outlive the flow.
    awaitClose {
        unRegisterTokenChangeListener(tag)
    }
}
