/*
 * Exercises the process-wide crash manager against an HTTP collector that runs inside the test JVM
 * on a local port chosen by the system. Every test first calls initialize with a config pointing
 * crash and exception uploads at that collector. The first start fixes the configuration, so the
 * lazy collector and its queue live in the companion object and every test shares one port. Posted
 * reports arrive in posts as the request path and body joined by a newline. The upload test then
 * waits for the report directory to empty, while the other tests check tag limits, refused starts,
 * severity levels and the sender's handling of an error status.
 */
package com.yahoo.mobile.client.share.crashmanager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.DataInputStream
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

// No program code starts the crash manager (the program only logs to it, and a manager that is not
// started ignores those calls): these tests start it through its own initialize, for its rules.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YCrashManagerTest {
    companion object {
        /** Bodies of the reports posted to the collector. */
        val posts = LinkedBlockingQueue<String>()

        /** The report collector runs on this machine; the config points the crash manager at it. */
        val collector: HttpServer by lazy {
            // Port 0 lets the system pick a free port; a backlog of 0 takes the system default.
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { exchange ->
                    posts.add(exchange.requestURI.path + "\n" + exchange.requestBody.readBytes().decodeToString())
                    // 200 with length -1 means no response body; this success answer is what lets
                    // the manager delete the report.
                    exchange.sendResponseHeaders(200, -1)
                    exchange.close()
                }
                // Started on first access from startOnce and never stopped, so it serves every
                // test in the class.
                start()
            }
        }
    }

    @Before
    fun startOnce() {
        // The manager is one per process: the first start fixes its configuration.
        val url = "http://127.0.0.1:${collector.address.port}"
        YCrashManager.initialize(
            ApplicationProvider.getApplicationContext(), "test-app",
            YCrashManagerConfig().setCrashesBaseURL(url).setExceptionsBaseURL(url).setRegisterPrivacyClient(false)
        )
    }

    @Test
    fun handledExceptionIsSavedThenSentAndDeleted() {
        assertTrue(YCrashManager.isStarted())
        // The breadcrumb left before the exception is expected inside that exception's report.
        YCrashManager.leaveBreadcrumb("opened article")

        YCrashManager.logHandledException(IllegalStateException("boom"))

        // Waits up to 20 s for an upload; null means none arrived.
        val post = posts.poll(20, TimeUnit.SECONDS)
        assertNotNull("report uploaded", post)
        // Handled exceptions are posted under the hx path for the app id.
        assertTrue(post!!.startsWith("/api/v1/hx/test-app"))
        assertTrue(post.contains("java.lang.IllegalStateException") && post.contains("boom"))
        assertTrue(post.contains("opened article"))
        // A 2xx answer removes the report from the device.
        val dir = YCrashManager.getConfig().reportDir
        val deadline = System.currentTimeMillis() + 5000
        // Deletion happens after the answer, so the directory is polled for up to 5 s.
        while (YCrashReportUtil.listReports(dir, true).isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(0, YCrashReportUtil.listReports(dir, true).size)
    }

    @Test
    fun tagsKeepTenNonEmptyEntriesWithKeysCutToTwentyChars() {
        // Twelve keys of 22 or 23 characters, plus one empty value: 13 entries, of which 10 are
        // kept. The empty one is dropped, and a key such as key-1-with-a-long-name is cut to its
        // first 20 characters.
        val tags = (1..12).associate { "key-$it-with-a-long-name" to "v$it" } + ("empty" to "")
        YCrashManager.setTags(tags)
        val stored = YCrashManager.getTags()
        assertEquals(10, stored.size)
        assertTrue(stored.keys.all { it.length <= 20 })
        assertFalse(stored.containsKey("empty"))

        // Tags belong to the shared manager, so they are cleared for later tests.
        YCrashManager.clearTags()
        assertTrue(YCrashManager.getTags().isEmpty())
    }

    @Test
    fun badStartsAndUnknownSeverityLevelsAreRefused() {
        // A fresh instance, not the singleton, so refused starts leave the started manager
        // untouched.
        val manager = YCrashManager()
        // An empty app id is refused; on the next call, so is a null context.
        manager.start2(ApplicationProvider.getApplicationContext(), "", YCrashManagerConfig())
        assertFalse(manager.hasStarted())
        manager.start2(null, "app", YCrashManagerConfig())
        assertFalse(manager.hasStarted())
        // Level 30 maps to WARNING; 25 matches no level, and fromLevel throws.
        assertEquals(YCrashSeverity.WARNING, YCrashSeverity.fromLevel(30))
        assertTrue(runCatching { YCrashSeverity.fromLevel(25) }.isFailure)
    }

    @Test
    fun anErrorAnswerWithoutABodyIsReportedWithItsStatus() {
        // A separate server that drains the request body and answers 503 with no body.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                exchange.requestBody.readBytes()
                exchange.sendResponseHeaders(503, -1)
                exchange.close()
            }
            start()
        }
        try {
            val body = "report".toByteArray()
            // postData returns a response holding the status even when the error answer has no
            // body to read.
            val response = YCrashReportSender.postData(
                URL("http://127.0.0.1:${server.address.port}/api/v1/hx/test-app"), body.size, "text/plain",
                DataInputStream(body.inputStream())
            )
            assertEquals(503, response.statusCode)
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0)
        }
    }
}
