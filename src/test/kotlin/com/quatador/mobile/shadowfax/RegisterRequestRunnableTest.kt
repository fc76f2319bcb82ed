/*
 * Runs RegisterRequestRunnable against a local HttpServer whose /v1/registration answers 200 with
 * an empty JSON object, which holds no registration id. Each callback outcome is recorded as a
 * string in a list. The expected outcome is exactly one onError with code 6 and no onSuccess.
 */
package com.quatador.mobile.shadowfax

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

// A push registration against a local backend: what the caller is told.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RegisterRequestRunnableTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Port 0 lets the system pick a free port, which the test reads back from server.address.port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/registration") { exchange ->
            val body = "{}".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            // Closing the response body completes the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun anAnswerWithoutARegistrationIdIsReportedAsAnError() {
        val outcomes = mutableListOf<String>()
        // The state manager reports no stored state and discards updates, so each run starts with
        // nothing saved for the endpoint.
        val states = object : NotificationBackendStateManager {
            override fun getNotificationBackendState(endpoint: Uri): NotificationBackendState? = null
            override fun updateNotificationBackendState(endpoint: Uri, newState: NotificationBackendState) {}
        }
        RegisterRequestRunnable(
            context, Uri.parse("http://127.0.0.1:${server.address.port}/"), RegisterRequest.Builder().build(),
            "token-1", false,
            object : IRequestCallback {
                override fun onSuccess() { outcomes += "success" }
                override fun onError(requestErrorCode: Int, errorMsg: String?) { outcomes += "error $requestErrorCode" }
            },
            states, "fcm"
        ).run()
        // Comparing the whole list checks both that a single callback came and that it was the
        // error.
        assertEquals(listOf("error 6"), outcomes)
    }
}
