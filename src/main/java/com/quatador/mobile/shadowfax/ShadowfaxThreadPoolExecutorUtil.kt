package com.quatador.mobile.shadowfax

import com.yahoo.mobile.client.share.logging.Log

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

// Custom thread pool executor
object ShadowfaxThreadPoolExecutorUtil {
    const val THREAD_POOL_NAME_PREFIX = "SingleThreadPoolExecutor-"

    @JvmField
    var count = AtomicInteger(0)

    /**
     * Creates a new thread pool executor that contains one thread with a name specified
     * [THREAD_POOL_NAME_PREFIX]
     *
     * @return ThreadPoolExecutor with one thread and a appropriate name.
     */
    @JvmStatic
    fun createNamedSingleThreadExecutor(): ThreadPoolExecutor {
        // getAndIncrement gives each executor a distinct suffix, e.g. the first is named
        // "SingleThreadPoolExecutor-0", the next "-1".
        val sfxThreadFactory = ShadowfaxNamedThreadFactory(THREAD_POOL_NAME_PREFIX + count.getAndIncrement())
        // One core and one max thread with an unbounded queue, so tasks run one at a time in
        // submit order and the queue never rejects.
        return ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue<Runnable>(),
            sfxThreadFactory)
    }

    /**
     * Custom thread factory that creates threads with the given name and logs
     * uncaught exceptions of those threads.
     */
    class ShadowfaxNamedThreadFactory(private val prefix: String) : ThreadFactory {

        companion object {
            private const val TAG = "ShadowfaxNamedThreadFactory"
        }

        override fun newThread(runnable: Runnable): Thread {
            // Every thread from one factory gets the same name, with no per-thread counter.
            val thread = Thread(runnable, prefix)
            // The exception is only logged with the thread name; the throwable itself is not
            // logged.
            thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { failedThread, _ ->
                Log.c(TAG, "Uncaught exception on background thread: " + failedThread.name)
            }
            return thread

        }
    }
}
