/*
 * Turns callback-style work into a suspending call that is capped at one second and returns null
 * instead of throwing.
 */
package com.valsatec.article.ui.utils

import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class JSUtils {
    suspend inline fun <T> suspendCoroutineWithTimeoutOrNull(crossinline block: (Continuation<T>) -> Unit): T? {
        var finalValue: T? = null
        // If the block has not resumed within 1000 ms, the wait is cancelled and finalValue stays
        // null.
        withTimeoutOrNull(1000L) {
            try {
                finalValue = suspendCancellableCoroutine { cont ->
                    block(cont)
                }
            } catch (e: Exception) {
                YCrashManager.logHandledException(e)
                e.printStackTrace()
            }
        }
        return finalValue
    }
}
