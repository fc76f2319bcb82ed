package com.quatador.mobile.shadowfax

import java.util.concurrent.ExecutorService

/** Runs a notification's preparation (its icon download) off the caller's thread. */
class NotifyTaskRunner {
    /** Receives the prepared result, or null when it could not be had. */
    interface PostNotification<T> {
        fun onReady(result: T?)
    }

    fun asyncRun(executor: ExecutorService, task: Runnable) {
        executor.execute(task)
    }
}
