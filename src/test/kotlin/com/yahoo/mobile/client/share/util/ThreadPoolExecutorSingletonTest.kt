/*
 * Tests the shared executor from ThreadPoolExecutorSingleton. Every call returns the same
 * instance, and its tasks run on threads with a fixed name prefix. Scheduled tasks return their
 * results. Null tasks are refused with a NullPointerException, while a null list given to
 * toCallables yields an empty result.
 */
package com.yahoo.mobile.client.share.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

class ThreadPoolExecutorSingletonTest {
    @Test
    fun sharedPoolRunsTasksOnNamedThreads() {
        val pool = ThreadPoolExecutorSingleton.getInstance()
        assertSame(pool, ThreadPoolExecutorSingleton.getInstance())
        // The 5 s timeouts keep a stuck pool from hanging the test, and a failure message shows
        // the actual thread name.
        val name = pool.submit(Callable { Thread.currentThread().name }).get(5, TimeUnit.SECONDS) as String
        assertTrue(name, name.startsWith("ThreadPoolExecutorSingleton-ThreadPool-"))
        assertEquals(42, pool.schedule(Callable { 42 }, 10, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS))
    }

    @Test
    fun nullTasksAreRefusedBeforeReachingThePool() {
        val pool = ThreadPoolExecutorSingleton.getInstance()
        // runCatching captures the exception, so the test can check its type.
        assertTrue(runCatching { pool.execute(null) }.exceptionOrNull() is NullPointerException)
        assertTrue(runCatching { ThreadPoolExecutorSingleton.toCallables(listOf<Callable<Any>?>(null)) }.exceptionOrNull() is NullPointerException)
        // A null list, unlike a list containing null, is not an error.
        assertTrue(ThreadPoolExecutorSingleton.toCallables(null).isEmpty())
    }
}
