/*
 * Turns the conversation SDK's callback calls into suspend functions. Each call moves to the given
 * dispatcher and suspends until the SDK's callback fires. It then resumes with the answer, or
 * throws the SpotException the callback reported. await handles every call that takes a
 * ResponseCallback; logout, whose SDK call takes a CompletionCallback, repeats the same pattern
 * inline.
 */
package com.yahoo.android.comments.internal.manager

import android.content.Context
import callbacks.CompletionCallback
import callbacks.ResponseCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import landaZo.common.SpotException
import landaZo.common.model.ConversationCounters
import landaZo.common.model.StartSSOResponse
import landaZo.sdk.LandaZoSdk
import user.UserStatus

/**
 * The comments module's calls into the conversation SDK, each awaited until the SDK answers;
 * an SDK error is thrown as its SpotException.
 */
internal class LandaZoManagerImpl(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher
) : LandaZoManager {

    /**
     * A null id list becomes an empty list. Each conversation's counters are then reduced to its
     * comment count, keyed as the SDK keyed them.
     */
    override suspend fun getCommentsCount(conversationIds: List<String>?): Map<String, Int> =
        await<Map<String, ConversationCounters>> { LandaZoSdk.getConversationCounters(conversationIds.orEmpty(), it) }
            .mapValues { it.value.comments }

    /**
     * The status comes back untyped and is compared by equality, so any answer other than
     * LOGGED_IN gives false, while an SDK error is thrown.
     */
    override suspend fun isLoggedIn(): Boolean =
        await<Any> { LandaZoSdk.getUserLoginStatus(it) } == UserStatus.LOGGED_IN

    override suspend fun startSso(): String? = await<StartSSOResponse> { LandaZoSdk.startSSO(it) }.codeA

    /**
     * The SDK's answer is discarded: success always returns true, and a failure throws rather than
     * returning false.
     */
    override suspend fun completeSso(codeB: String): Boolean {
        await<String> { LandaZoSdk.completeSSO(codeB, it) }
        return true
    }

    override suspend fun logout() = withContext(dispatcher) {
        suspendCancellableCoroutine { continuation ->
            LandaZoSdk.logout(object : CompletionCallback {
                override fun onSuccess() = continuation.resume(Unit)
                override fun onError(exception: SpotException) = continuation.resumeWithException(exception)
            })
        }
    }

    /**
     * No cancellation handler is registered, so cancelling the waiting coroutine does not reach
     * the SDK call itself.
     */
    private suspend fun <T> await(call: (ResponseCallback<T>) -> Unit): T = withContext(dispatcher) {
        suspendCancellableCoroutine { continuation ->
            call(object : ResponseCallback<T> {
                override fun onSuccess(response: T) = continuation.resume(response)
                override fun onError(exception: SpotException) = continuation.resumeWithException(exception)
            })
        }
    }
}
