/*
 * Runs a callback-style suspension with a fixed 1000 ms limit and returns null on timeout or
 * failure.
 */
package com.yahoo.android.xray.utils

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

class JSUtils {

    /**
     * Same as suspendCoroutine except the suspending is canceled after the timeout and null is returned
     */
    suspend fun <T> suspendCoroutineWithTimeoutOrNull(block: (Continuation<T>) -> Unit): T? {
        // Holder for the result of the timed block, which stays null if the timeout fires first.
        val result = Ref.ObjectRef<T?>()
        withTimeoutOrNull(1000L) {
            try {
                result.element = suspendCancellableCoroutine(block)
            } catch (e: Exception) {
                YCrashManager.logHandledException(e)
                e.printStackTrace()
            }
        }

        return result.element
    }
}
