package com.yahoo.mobile.client.android.yahoo

import java.io.File
import org.junit.runner.Description
import org.junit.runner.Result
import org.junit.runner.notification.Failure
import org.junit.runner.notification.RunListener

/**
 * Tests only (Surefire's `listener` in app/pom.xml): when no test starts or ends for [LIMIT_SECONDS], it writes every
 * thread's stack to target/stuck-run.txt and to stderr, then halts the test JVM. A test that waits for ever then fails
 * the run with a log (which .ci/run prints) instead of outliving CI's time limit; a halt runs no shutdown hook, so a
 * hook that waits on the stuck thread can't keep the JVM alive as a plain kill could.
 */
class StuckRunWatchdog : RunListener() {
    @Volatile private var lastEvent = System.nanoTime()
    @Volatile private var current = "the run's start"
    @Volatile private var finished = false

    init {
        Thread({
            while (!finished) {
                Thread.sleep(5_000)
                if (!finished && System.nanoTime() - lastEvent > LIMIT_SECONDS * 1_000_000_000L) report()
            }
        }, "stuck-run-watchdog").apply { isDaemon = true }.start()
    }

    private fun moved(what: String) {
        lastEvent = System.nanoTime()
        current = what
    }

    override fun testStarted(description: Description) = moved("in ${description.displayName}")
    override fun testFinished(description: Description) = moved("after ${description.displayName}")
    override fun testFailure(failure: Failure) = moved("after the failure of ${failure.description.displayName}")
    override fun testIgnored(description: Description) = moved("after ${description.displayName}")
    override fun testSuiteStarted(description: Description) = moved("in ${description.displayName}'s class setup")
    override fun testSuiteFinished(description: Description) = moved("after ${description.displayName}")
    override fun testRunFinished(result: Result) {
        finished = true
    }

    private fun report() {
        val dump = buildString {
            append("No test started or ended for $LIMIT_SECONDS s, $current. Threads:\n")
            for ((thread, stack) in Thread.getAllStackTraces()) {
                append("\n\"${thread.name}\" ${thread.state}\n")
                stack.forEach { append("    at ").append(it).append('\n') }
            }
        }
        System.err.println(dump)
        runCatching { File("target/stuck-run.txt").writeText(dump) }
        Runtime.getRuntime().halt(3)
    }

    companion object {
        const val LIMIT_SECONDS = 600L
    }
}
