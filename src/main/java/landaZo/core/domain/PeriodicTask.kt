/*
 * Runs a block again and again on one background thread, and the result and error callbacks decide
 * whether and when the next run happens by calling the reschedule function they receive. A
 * generation counter, changed only under the instance's lock, ties each chain of runs to the start
 * call that made it. Both start and stop increase it, so reschedule calls from an older chain
 * return null and schedule nothing.
 */
package landaZo.core.domain

import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max

internal class PeriodicTask<Result>(
    private val initialDelay: Long,
    private val minDelay: Long,
    private val unit: TimeUnit
) {

    private val executor = ScheduledThreadPoolExecutor(1)
    @Volatile
    var scheduledTask: Future<*>? = null
    /**
     * Guarded by the instance's lock; each chain compares it with the value captured when that
     * chain started.
     */
    private var generation = 0

    fun start(
        block: () -> Result,
        onResult: (Result, (delay: Long) -> Future<*>?) -> Unit,
        onError: (Throwable, (delay: Long) -> Future<*>?) -> Unit
    ) {
        val generationAtStart = synchronized(this) {
            // Cancel a still pending run before scheduling a new one.
            if (scheduledTask?.isCancelled != true && scheduledTask?.isDone != true) {
                scheduledTask?.cancel(true)
            }
            // Increasing the counter here retires the previous chain, even if one of its runs is
            // still executing.
            ++generation
        }

        val runnable: Runnable = object : Runnable {
            override fun run() {
                try {
                    // If the callback never calls the reschedule function, the chain ends after
                    // this run.
                    onResult(block()) { delay -> nextSchedule(delay) }
                } catch (e: Throwable) {
                    onError(e) { delay -> nextSchedule(delay) }
                }
            }

            fun nextSchedule(delay: Long): Future<*>? {
                return try {
                    synchronized(this@PeriodicTask) {
                        // For example, start sets generation to 1 and stop then raises it to 2, so
                        // a run still in progress gets null back.
                        if (generation != generationAtStart) return null
                        // The delay is raised to at least minDelay, so with minDelay 5 a requested
                        // delay of 1 becomes 5.
                        executor.schedule(this, max(minDelay, delay), unit).also {
                            scheduledTask = it
                        }
                    }
                } catch (e: Exception) {
                    // A failure to schedule comes back as null and does not reach the callback.
                    null
                }
            }
        }
        synchronized(this) {
            // If stop or another start ran after the first locked block, this start schedules
            // nothing.
            if (generation == generationAtStart) {
                scheduledTask = executor.schedule(runnable, initialDelay, unit)
            }
        }
    }

    /** Cancels the pending run; a run already under way schedules no next one. */
    fun stop() {
        synchronized(this) {
            ++generation
            scheduledTask?.cancel(true)
            scheduledTask = null
        }
    }
}
