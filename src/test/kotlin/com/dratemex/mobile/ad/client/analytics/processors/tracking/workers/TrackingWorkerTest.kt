/*
 * Runs the tracking worker through a real WorkManager against a local HTTP server on a free port.
 * The server records each request's path, query and User-Agent and answers 204. setUp starts the
 * server, initializes WorkManager with single-thread executors and clears old work. tearDown stops
 * the server and drops WorkManager's static instance. states polls the work tagged with the
 * worker's class name until all of it has finished, and each test compares the final states and
 * the recorded hits.
 */
package com.dratemex.mobile.ad.client.analytics.processors.tracking.workers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.sun.net.httpserver.HttpServer
import manager.TrackingWorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import org.robolectric.shadows.ShadowLooper

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class TrackingWorkerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The server's handler thread adds to this list while the test thread reads it.
     */
    private val hits = CopyOnWriteArrayList<String>()
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // Port 0 has the system pick a free port, which the tests read back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                hits.add(exchange.requestURI.toString() + " UA=" + exchange.requestHeaders.getFirst("User-Agent"))
                // 204 with length -1 sends no body.
                exchange.sendResponseHeaders(204, -1)
                exchange.close()
            }
            start()
        }
        // Must run before any getInstance. tearDown's setDelegate(null) lets the next test
        // initialize again.
        WorkManager.initialize(context, Configuration.Builder()
            .setExecutor(Executors.newSingleThreadExecutor()).setTaskExecutor(Executors.newSingleThreadExecutor()).build())
        // Each get() blocks until the cancel or prune is done, so no earlier work shows up in
        // states().
        WorkManager.getInstance(context).apply { cancelAllWork().result.get(); pruneWork().result.get() }
    }

    @After
    fun tearDown() {
        server.stop(0)
        // WorkManager keeps its instance in a static field; each test starts with its own.
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
    }

    /** Lets WorkManager's threads and the main looper run until the tracking work has finished. */
    private fun states(): List<WorkInfo.State> {
        // Up to 200 rounds with 25 ms sleeps: about 5 s. An empty list counts as unfinished, so
        // work not yet visible keeps the loop waiting.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            val states = WorkManager.getInstance(context).getWorkInfosByTag(TrackingWorker::class.java.name).get().map { it.state }
            if (states.isNotEmpty() && states.all { it.isFinished }) return states
            Thread.sleep(25)
        }
        // On timeout it returns the states as they stand, so the assertion shows what was left
        // unfinished.
        return WorkManager.getInstance(context).getWorkInfosByTag(TrackingWorker::class.java.name).get().map { it.state }
    }

    @Test
    fun trackedBeaconIsSentByTheWorkerWithItsUserAgent() {
        val url = "http://127.0.0.1:${server.address.port}/beacon?event=start"
        // The work this enqueues is found by the worker-class tag that states() reads.
        TrackingWorkManager(context).trackBeacon(markupTrackingUrl = url, userAgent = "TestAgent/1.0")
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), states())
        assertEquals(listOf("/beacon?event=start UA=TestAgent/1.0"), hits)
    }

    @Test
    fun workWithoutUrlFails() {
        // Enqueued with no input data, so the worker gets no URL.
        WorkManager.getInstance(context).enqueue(androidx.work.OneTimeWorkRequestBuilder<TrackingWorker>().build())
        assertEquals(listOf(WorkInfo.State.FAILED), states())
        assertEquals(emptyList<String>(), hits)
    }

    @Test
    fun unreachableBeaconStillEndsTheWork() {
        // The server is stopped before the work runs, so the request reaches no listener, yet the
        // work still ends as SUCCEEDED.
        server.stop(0)
        TrackingWorkManager(context).trackBeacon(markupTrackingUrl = "http://127.0.0.1:${server.address.port}/x", userAgent = "")
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), states())
    }
}
