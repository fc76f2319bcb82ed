package com.dratemex.mobile.client.android

import com.dratemex.mobile.client.android.log.LogSink
import com.dratemex.mobile.client.android.log.TinyLogger

/**
 * Runnable that logs any Exception from safeRun instead of letting it escape run; Errors are not
 * caught.
 */
abstract class SafeRunnable() : Runnable {
    /** Subclasses that share one class across several tasks pass their task kind; it is not kept. */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int) : this()

    private val tinyLogger: LogSink = TinyLogger.shared()

    override fun run() {
        try {
            safeRun()
        } catch (e: Exception) {
            tinyLogger.log(SAFE_RUNNABLE_TAG, "SafeRunnable Top level handler caught", e)
        }
    }

    /**
     * Work to run; subclasses put their logic here rather than overriding run.
     */
    abstract fun safeRun()

    companion object {
        const val SAFE_RUNNABLE_TAG = "SafeRunnable"
    }
}
