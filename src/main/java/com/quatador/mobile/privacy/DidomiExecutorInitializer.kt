/*
 * Returns a new single-thread executor on each call, so its tasks run one at a time, in order.
 */
package com.quatador.mobile.privacy

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private object DidomiExecutorInitializer : () -> ExecutorService {
    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}
