/*
 * Checks that stopping a PeriodicTask while its block is still running makes the reschedule call,
 * which ever callback runs when the run ends, return null instead of a new scheduled future.
 */
package landaZo.core.domain

import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertNull
import org.junit.Test

// Polling that stops while a run is under way.
class PeriodicTaskTest {
    @Test
    fun aRunUnderWayWhenPollingStopsSchedulesNoNextRun() {
        val task = PeriodicTask<Unit>(0, 1, TimeUnit.MILLISECONDS)
        val running = CountDownLatch(1)
        val next = CompletableFuture<Future<*>?>()
        task.start(
            block = { running.countDown(); Thread.sleep(10_000) },
            onResult = { _, reschedule -> next.complete(reschedule(1)) },
            onError = { _, reschedule -> next.complete(reschedule(1)) }
        )
        // Waits until the block has started, so stop lands mid-run; next.get then fails after 5 s
        // if neither callback ran.
        running.await(5, TimeUnit.SECONDS)
        task.stop()
        assertNull(next.get(5, TimeUnit.SECONDS))
    }
}
