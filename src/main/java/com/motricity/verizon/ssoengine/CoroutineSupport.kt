package com.motricity.verizon.ssoengine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * The job that a view's coroutine scope runs its work under, and its cancellation.
 */
object CoroutineSupport {
    /** A job whose children fail alone, so one failed load does not stop the others. */
    fun createJob(): Job = SupervisorJob()

    /** Cancels the work of [context]. */
    fun cancel(context: CoroutineContext) = context.cancel()
}
