package com.welnolio.android.videokit.extensions

import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.Deferred

/**
 * Any Exception thrown by await, CancellationException included, is logged as handled and returned
 * as null.
 */
internal suspend fun <T> Deferred<T>.awaitOrNull(): T? {
    return try {
        await()
    } catch (ex: Exception) {
        YCrashManager.logHandledException(ex)
        null
    }
}
