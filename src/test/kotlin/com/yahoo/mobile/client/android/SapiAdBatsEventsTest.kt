/*
 * Feeds video progress and ad start events to the SAPI ads delegate and captures the BATS events
 * it dispatches, with no network involved. Setup swaps two static fields. The provider config's
 * video config is replaced with one built from the test application. The delegate's event
 * processor is replaced with one wrapping an analytics manager whose handler records each posted
 * runnable instead of running it. The captured runnables are read back by reflection as dispatch
 * tasks that carry a BATS payload, and the teardown restores both fields.
 */
package com.yahoo.mobile.client.android

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.test.core.app.ApplicationProvider
import com.dratemex.mobile.client.android.analytics.EventDispatchTask
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events.BatsEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adsdelegate.SapiAdsDelegate
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.videoconfig.CookieHeaderProvider
import com.dratemex.mobile.client.android.videoconfig.config.FeatureManager
import com.dratemex.mobile.client.android.videoconfig.config.FeatureProvider
import com.google.android.exoplayer2.audio.d
import com.yahoo.mobile.client.android.mediator.AdEventMediator
import com.yahoo.mobile.client.android.mediator.PlaybackPhaseState
import com.yahoo.mobile.client.android.yvideosdk.analytics.AnalyticsEventDispatcher
import com.yahoo.mobile.client.android.yvideosdk.analytics.SnoopyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SAPI ads delegate's quartile BATS events, as the ads telemetry manager hands them on. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SapiAdBatsEventsTest {
    private val posted = mutableListOf<Runnable>()
    /**
     * Reflective handle on the config's video config field, used to save its value before each
     * test and put it back afterwards.
     */
    private val videoConfigField = SapiMediaItemProviderConfig::class.java.getDeclaredField("oathVideoConfig")
        .apply { isAccessible = true }
    private var savedVideoConfig: Any? = null
    private val processorField = SapiAdsDelegate::class.java.getDeclaredField("batsEventProcessor")
        .apply { isAccessible = true }
    /**
     * Read when JUnit creates the test instance, which happens before setUp replaces the
     * processor, so the teardown can restore the original.
     */
    private val savedProcessor = processorField.get(null)
    private val mediaItem = SapiMediaItem()
    /**
     * A 30-second preroll break. One test writes into its custom info map, and JUnit's fresh
     * instance per test keeps that change from leaking.
     */
    private val breakItem = SapiBreakItem("ad-1", null, "preroll", 30f, null)

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        savedVideoConfig = videoConfigField.get(SapiMediaItemProviderConfig.instance)
        SapiMediaItemProviderConfig.instance.oathVideoConfig =
            CookieHeaderProvider(app, FeatureManager(app, FeatureProvider(app, null)))
        val handler = object : Handler(Looper.getMainLooper()) {
            // Every message sent to this handler is swallowed and its callback runnable kept.
            // Dispatch therefore never runs, and the events stay in the order they were posted.
            override fun sendMessageAtTime(msg: Message, uptimeMillis: Long): Boolean {
                posted += msg.callback
                return true
            }
        }
        val snoopy = SnoopyManager(AnalyticsEventDispatcher(VideoAnalyticsConfig("news", "localhost")), handler)
        SapiAdsDelegate.batsEventProcessor = d(snoopy)
    }

    @After
    fun tearDown() {
        videoConfigField.set(SapiMediaItemProviderConfig.instance, savedVideoConfig)
        processorField.set(null, savedProcessor)
    }

    private fun sentEvents(): List<BatsEvent> = posted.map {
        // Each posted runnable must be an EventDispatchTask; anything else makes this reflective
        // read fail.
        EventDispatchTask::class.java.getDeclaredField("payload").apply { isAccessible = true }.get(it) as BatsEvent
    }

    @Test
    fun eachNewQuartileIsSentOnceWithTheSecondsWatched() {
        val delegate = SapiAdsDelegate()
        // 8 s of 30 s is past the first quartile at 7.5 s, so a 25 event is expected here.
        delegate.processTelemetryEvent(VideoProgressEvent(mediaItem, breakItem, 8_000L, 30_000L, 0L, 0L, 0L))
        // 9 s is still within the first quartile, so nothing new is sent.
        delegate.processTelemetryEvent(VideoProgressEvent(mediaItem, breakItem, 9_000L, 30_000L, 0L, 0L, 0L))
        // 16 s passes the midpoint at 15 s, giving the 50 event.
        delegate.processTelemetryEvent(VideoProgressEvent(mediaItem, breakItem, 16_000L, 30_000L, 0L, 0L, 0L))
        val quartiles = sentEvents().filter { it.eventName == "ad_prog" }.map { it.eventParams }
        assertEquals(listOf("25", "50"), quartiles.map { it["q"] })
        assertEquals(listOf(8L, 16L), quartiles.map { it["dur"] })
        // Since the last quartile reached: 8 s from the start, then 16 s - 7.5 s.
        assertEquals(listOf(8L, 8L), quartiles.map { it["dur_d"] })
    }

    @Test
    fun anAdStartWithACountThatIsNotNumericStillSendsTheDeliveredEvent() {
        // Stores a non-numeric value under the apl key of the break's custom info.
        breakItem.customInfo["apl"] = "n/a"
        AdEventMediator(PlaybackPhaseState.AD_PLAYBACK_SUCCESS_STATE, false)
            .onAdStart(AdStartEvent(mediaItem, breakItem, 0L, 30_000L), SapiAdsDelegate())
        // All three events arrive in this order; the delivered event is not lost because of the
        // bad value.
        assertEquals(listOf("ad_oppty", "ad_call", "ad_dlv"), sentEvents().map { it.eventName })
    }
}
