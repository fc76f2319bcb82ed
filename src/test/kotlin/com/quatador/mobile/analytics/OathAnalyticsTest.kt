/*
 * Checks OathAnalytics calls made while the analytics SDK counts as not started: argument checks,
 * where int global parameters go, clamping of telemetry sampling, and refusal of calls that need a
 * started SDK. Before each test both started flags are forced to false. After it they are set back
 * to the values read when the test instance was built, because the flags are shared with tests
 * that do start the program.
 */
package com.quatador.mobile.analytics

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vendor.analytics.sdk.bridge.engine.Provider
import vendor.analytics.sdk.core.AnalyticsCore
import vendor.analytics.sdk.core.AnalyticsSession
import vendor.tracking.agent.api.impl.EngineImpl
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class OathAnalyticsTest {
    // The class loader is shared with the tests that start the program: here the start has not run.
    private val started = AnalyticsManager.initialized to AnalyticsEventManager.getInstance().initialized

    /**
     * With both flags cleared, OathAnalytics behaves as not started, whatever an earlier test left
     * behind.
     */
    @Before
    fun notStarted() {
        AnalyticsManager.initialized = false
        AnalyticsEventManager.getInstance().initialized = false
    }

    @After
    fun restore() {
        AnalyticsManager.initialized = started.first
        AnalyticsEventManager.getInstance().initialized = started.second
    }

    @Test(expected = IllegalArgumentException::class)
    fun builderRefusesANegativeSpaceId() {
        // A space id of -1 is rejected by the builder with IllegalArgumentException.
        OathAnalytics.with(ApplicationProvider.getApplicationContext<Application>(), "news", -1L)
    }

    @Test
    fun intGlobalParametersWaitForTheSessionAndPropGoesToTheEngine() {
        val session = AnalyticsSession.getInstance()
        // The three keys are expected to take different routes. section is held in the session's
        // pending parameters, tsrc is not kept there, and prop goes to the engine.
        OathAnalytics.setGlobalParameter("section", 7)
        OathAnalytics.setGlobalParameter("tsrc", 3)
        OathAnalytics.setGlobalParameter("prop", 42)
        assertEquals(7, session.pendingGlobalParams["section"])
        assertFalse(session.pendingGlobalParams.containsKey("tsrc"))
        val engine = Provider.getEngine() as EngineImpl
        val done = CountDownLatch(1)
        // Waiting for a task queued on the engine after the parameter calls gives engine-side work
        // from those calls time to finish before property is read. The 5 s bound limits a hang.
        engine.runTask { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        assertEquals(42, engine.property)
    }

    @Test
    fun telemetrySamplingIsClampedAndTableEntriesCanBeRemoved() {
        // 1.5 becomes 1 and -0.5 becomes 0, so the percentage stays within 0 to 1.
        OathAnalytics.setTelemetryDefaultSamplingPercentage(1.5f)
        assertEquals(1f, AnalyticsCore.telemetry.defaultSamplingPercentage)
        OathAnalytics.setTelemetryDefaultSamplingPercentage(-0.5f)
        assertEquals(0f, AnalyticsCore.telemetry.defaultSamplingPercentage)
        OathAnalytics.addTelemetrySamplingTable(mapOf("img_load" to 0.25f, "parse" to 0.5f))
        // Removing one key leaves the table's other entry untouched.
        OathAnalytics.removeTelemetrySamplingTableKey("parse")
        assertEquals(mapOf("img_load" to 0.25f), AnalyticsCore.telemetry.samplingTable.toMap())
    }

    @Test
    fun beforeTheSdkStartsThereIsNoSpaceIdAndWebViewsAreRefused() {
        assertNull(OathAnalytics.applicationSpaceId())
        var code = 0
        // With the SDK not started, trackWebView reports -1 through its callback.
        OathAnalytics.trackWebView(null) { code = it }
        assertEquals(-1, code)
    }
}
