package com.yahoo.ynews.topstorieswidget.data

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Applies [transform] to every element with at most [concurrency] transforms in flight (a
 * semaphore gates each `async`) and returns the results in input order.
 */
internal suspend fun <T, R> List<T>.mapBounded(
    concurrency: Int,
    transform: suspend (T) -> R,
): List<R> {
    val gate = Semaphore(concurrency)
    // Every item gets an async at once and the semaphore limits how many run transform; a failure
    // in any of them cancels the rest and rethrows.
    return coroutineScope { map { item -> async { gate.withPermit { transform(item) } } }.awaitAll() }
}
