package com.quatador.mobile.analytics.internal

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

// Shared cached thread pool for background work of the analytics library.
internal object AnalyticsExecutor {
    /**
     * The factory reads threadCounter only when a thread is created, which happens after this
     * object is fully initialized, so the later declaration is not a problem.
     */
    private val threadFactory: ThreadFactory = ThreadFactory { runnable ->
        Thread(runnable, "analytics-executor-" + threadCounter.incrementAndGet())
    }

    // Counts all threads created by the thread factory.
    private val threadCounter = AtomicInteger(0)

    /**
     * Created on first getInstance call; cached pool threads are reused and idle ones are
     * reclaimed.
     */
    private val executor by lazy { Executors.newCachedThreadPool(threadFactory) }

    fun getInstance(): ExecutorService {
        return executor
    }
}
