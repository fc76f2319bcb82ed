/*
 * Sends broadcasts straight to ShareReceiver and records every analytics event through a logger
 * that is added to the global AnalyticsTracker.loggers before each test and removed after it. The
 * single test sends three share callbacks and compares the recorded events and their properties,
 * in order, with the expected list.
 */
package com.mellabex.arsdk.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import lib.ar.sdk.api.analytics.AnalyticsEvent
import lib.ar.sdk.api.analytics.AnalyticsTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Each entry pairs the event with the properties map that the logger was given, in the order
     * the events arrived.
     */
    private val tracked = mutableListOf<Pair<AnalyticsEvent, Map<String, Any>>>()
    /**
     * The logger ignores its two middle parameters, so the test checks only the event and its
     * properties.
     */
    private val logger = AnalyticsTracker.Logger { event, _, _, properties -> tracked += event to properties }

    @Before
    fun listen() {
        // loggers is shared global state, so the logger is added here and removed in stopListening
        // to keep events from other tests out of tracked.
        AnalyticsTracker.loggers += logger
    }

    @After
    fun stopListening() {
        AnalyticsTracker.loggers -= logger
    }

    private fun send(intent: Intent) {
        // Setting the component makes this an explicit broadcast, delivered only to ShareReceiver.
        app.sendBroadcast(intent.setComponent(ComponentName(app, ShareReceiver::class.java)))
        // Delivery happens on the main looper, so idling it here makes each send complete before
        // the next one starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theChosenAppAndTheSharedUrlAreTracked() {
        // The expected share_target is the component's class name, not its package name.
        val chosen = ComponentName("com.example.chat", "com.example.chat.ShareActivity")
        send(Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chosen).putExtra("share_type", "url")
            .putExtra(Intent.EXTRA_TEXT, "https://example.com/ar/chair"))
        send(Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chosen).putExtra("share_type", "image")
            .putExtra(Intent.EXTRA_TEXT, "not a url"))
        // Without the share type nothing is tracked.
        send(Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chosen))

        // Three broadcasts give two events. The image share, whose text is not a URL, has no
        // share_url key, while the URL share carries its text as share_url.
        assertEquals(
            listOf(
                AnalyticsEvent.arShareContent to mapOf("share_type" to "url",
                    "share_target" to "com.example.chat.ShareActivity", "share_url" to "https://example.com/ar/chair"),
                AnalyticsEvent.arShareContent to mapOf("share_type" to "image",
                    "share_target" to "com.example.chat.ShareActivity")
            ),
            tracked
        )
    }
}
