/*
 * Runs a local HTTP server in place of the ranking service and checks what ModuleRankingRemote
 * writes to ModuleSlotRegistry from its answer. The server records each request's query and X-Site
 * header, and returns a body built from the mutable status and packages fields, so each test
 * shapes the reply before calling. JUnit makes a new instance per test, so each test gets its own
 * server on a free port, stopped in stop() along with clearing the shared slot map.
 */
package com.valsatec.article.core.datasource.remote.module

import android.app.Application
import com.sun.net.httpserver.HttpServer
import com.valsatec.article.ui.viewmodel.ModuleSlotRegistry
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

// The module ranking call against a local ranking service: what it records per slot.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ModuleRankingRemoteTest {
    /**
     * Read on each request, so setting it to 500 mid-test changes the next reply only.
     */
    private var status = 200
    /**
     * Two packages: the first ranks recirculation at slot 2 and xray at slot 3, the second polls
     * at slot 4. Only the first module of the first package is expected to be recorded.
     */
    private var packages = """[{"modules": [{"name": "recirculation", "atts": {"slot": 2}, "data": {}},
                                   {"name": "xray", "atts": {"slot": 3}, "data": {}}]},
                      {"modules": [{"name": "polls", "atts": {"slot": 4}, "data": {}}]}]"""
    /**
     * One entry per request: the raw query string, a space, then the first X-Site header value.
     */
    private val seen = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port. The server starts as the test instance is built,
     * before remote reads that port.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/experience") { exchange ->
            seen += "${exchange.requestURI.query} ${exchange.requestHeaders.getFirst("X-Site")}"
            val body = """{"container": {"name": "c", "data": {}, "meta": {}, "regions": {"main": {"data": {}, "meta": {},
                "packages": $packages}}}}""".toByteArray()
            // The Content-Length is the byte size of the body, and the status is whatever the test
            // last set.
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val remote = ModuleRankingRemote(ApiClientHolder("http://127.0.0.1:${server.address.port}/"))

    @After
    fun stop() {
        server.stop(0)
        // moduleNamesBySlot is a shared map, so it is cleared here; otherwise entries would carry
        // into the next test.
        ModuleSlotRegistry.moduleNamesBySlot.clear()
    }

    @Test
    fun recordsTheFirstRankedModuleForItsSlotAndNothingForAFailedCall() = runBlocking {
        remote.getModuleRankingResponse(0L, hashMapOf("uuid" to "a-1"), hashMapOf("X-Site" to "news"))
        assertEquals(listOf("uuid=a-1 news"), seen)
        // Of three ranked modules in two packages, only slot 2 to recirculation is recorded.
        assertEquals(mapOf(2 to "recirculation"), ModuleSlotRegistry.moduleNamesBySlot.toMap())

        // Cleared first, so the empty map below shows the failed call itself added nothing.
        ModuleSlotRegistry.moduleNamesBySlot.clear()
        status = 500
        remote.getModuleRankingResponse(0L, hashMapOf("uuid" to "a-1"), hashMapOf())
        assertEquals(emptyMap<Int, String>(), ModuleSlotRegistry.moduleNamesBySlot.toMap())
    }

    @Test
    fun aRankingWithoutPackagesRecordsNothing() = runBlocking {
        // An empty package list leaves no first module, so the registry stays empty.
        packages = "[]"
        remote.getModuleRankingResponse(0L, hashMapOf("uuid" to "a-1"), hashMapOf())
        assertEquals(emptyMap<Int, String>(), ModuleSlotRegistry.moduleNamesBySlot.toMap())
    }
}
