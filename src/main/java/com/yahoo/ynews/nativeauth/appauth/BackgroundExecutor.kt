/*
 * Exposes an ExecutorService only through the Executor interface, and offers one shared instance
 * whose single daemon thread runs tasks one at a time, in submission order.
 */
package com.yahoo.ynews.nativeauth.appauth

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Single-thread executor for background work.
 */
class BackgroundExecutor(executor: ExecutorService) {
    val executor: Executor = executor

    companion object {
        val shared = BackgroundExecutor(
            Executors.newSingleThreadExecutor { runnable -> Thread(runnable).apply { isDaemon = true } },
        )
    }
}
