package com.welnolio.android.videokit.extensions

import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Any Exception thrown by await, CancellationException included, is logged as handled and returned
 * as null, unless the calling coroutine itself has been cancelled, in which case cancellation propagates.
 */
internal suspend fun <T> Deferred<T>.awaitOrNull(): T? {
    return try {
        await()
    } catch (ex: Exception) {
        currentCoroutineContext().ensureActive()
        YCrashManager.logHandledException(ex)
        null
    }
}
