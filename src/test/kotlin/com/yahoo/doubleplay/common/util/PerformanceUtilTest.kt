/*
 * Checks how PerformanceUtil computes and logs a cold start, using its shared fields and the
 * analytics telemetry list. Both of these are global, so the class saves the analytics initialized
 * flag when it is constructed. Before each test it forces that flag on and empties the records.
 * After each test it restores the flag and resets every PerformanceUtil field the test touches.
 */
package com.yahoo.doubleplay.common.util

import com.quatador.mobile.analytics.AnalyticsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vendor.analytics.sdk.core.AnalyticsCore

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class PerformanceUtilTest {
    /**
     * Read when the test instance is built, before start changes the flag.
     */
    private val started = AnalyticsManager.initialized

    @Before
    fun start() {
        AnalyticsManager.initialized = true
        AnalyticsCore.telemetry.records.clear()
    }

    @After
    fun restore() {
        AnalyticsManager.initialized = started
        AnalyticsCore.telemetry.records.clear()
        with(PerformanceUtil) {
            appCreateStartTime = -1L; appCreateEndTime = -1L; cpuElapsedTime = -1L; isWarmAppStart = false
            displayTime = -1L; coldStartDuration = -1L; activityName = ""; actLifeCycleTimes.clear()
        }
    }

    private fun coldStarts() = AnalyticsCore.telemetry.records.filter { it["event"] == "cold_start_display" }

    @Test
    fun aColdStartAddsTheProcessAndApplicationTimesAndOnlyTheFirstDisplayIsLogged() {
        with(PerformanceUtil) {
            cpuElapsedTime = 40L; appCreateStartTime = 100L; appCreateEndTime = 130L; activityName = "Main"
            actLifeCycleTimes["Main"] = PerformanceUtil.Companion.ActivityLifeCycleTimes(30L, 20L, 150L, 200L)
            // Only this first display should produce a record; the later call at 900 is expected
            // to log nothing and to leave displayTime at 250.
            recordAppDisplayed(250L, "draw")
            recordAppDisplayed(900L, "again")
        }
        val deadline = System.currentTimeMillis() + 5000
        // The record may land after recordAppDisplayed returns, so this polls for up to five
        // seconds; single() below also fails if the second display was logged as well.
        while (coldStarts().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        // create 30 + start 20 + resume to display 50, then CPU 40 + onCreate 30 + onCreate to first create 20
        val record = coldStarts().single()
        assertEquals("190", record["duration"])
        assertEquals("draw", record["triggers"])
        assertEquals("20", record["appCreateActCreateDelta"])
        assertEquals(250L, PerformanceUtil.displayTime)
    }
}
