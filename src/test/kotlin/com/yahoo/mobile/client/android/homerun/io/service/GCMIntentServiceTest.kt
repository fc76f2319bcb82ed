/*
 * Tests the push path from broadcast to notification. push sends the Cloud Messaging RECEIVE
 * broadcast, picks out the service intent the receiver started for GCMIntentService and checks
 * that a wake lock is held. It then runs handleIntent synchronously and checks the lock was
 * released. The tests read the notification posted under id 1, or a local broadcast when the
 * stream screen is in front. Before each test, the static inForeground flags of both screen
 * classes are cleared by reflection.
 */
package com.yahoo.mobile.client.android.homerun.io.service

import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.PowerManager
import android.support.v4.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.activity.ContentFragmentActivity
import com.yahoo.mobile.client.android.homerun.activity.StreamContentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPowerManager

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GCMIntentServiceTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    /** No screen is in front: other tests' screens that were never paused count as in front. */
    @Before
    fun noScreenInFront() {
        listOf(StreamContentActivity::class.java, ContentFragmentActivity::class.java).forEach {
            // The flags are static fields, so they are set with a null receiver after access is
            // opened.
            it.getDeclaredField("inForeground").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    /** Sends the push broadcast as Cloud Messaging does and runs the service that the receiver starts. */
    private fun push(vararg extras: Pair<String, String>) {
        // The broadcast is addressed to this app by carrying its package name as a category.
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.packageName)
        extras.forEach { (k, v) -> message.putExtra(k, v) }
        app.sendBroadcast(message)
        shadowOf(Looper.getMainLooper()).idle()
        // Firebase's receiver also starts a service of its own, at times late: take the one handed to GCMIntentService.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == GCMIntentService::class.java.name }
        assertNotNull("the receiver handed the message to no GCMIntentService", started)
        // The receiver must hold a wake lock for the time between starting the service and the
        // service finishing.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld)
        Robolectric.buildIntentService(GCMIntentService::class.java, started!!).create().handleIntent()
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    @Test
    fun breakingNewsPushPostsTheNotificationThatOpensTheStream() {
        push("BN" to """{"uuid":"ss-42"}""", "alert-body" to "Bridge reopens")

        // Posting under id 1 means each new push replaces the previous notification.
        val posted = shadowOf(notifications).getNotification(1)
        assertEquals("Breaking News", posted.extras.getString("android.title"))
        assertEquals("Bridge reopens", posted.extras.getString("android.text"))
        // savedIntent is the intent wrapped in the notification's PendingIntent.
        val open = shadowOf(posted.contentIntent).savedIntent
        assertNotNull(app.packageManager.resolveActivity(open, 0))
        assertEquals("ss-42", open.getStringExtra("BreakingNewsId"))
        assertTrue(open.getBooleanExtra("GO_TO_TUMBLR_VIEW", false))
        // Opening the screen from that intent marks the stream screen as in front.
        val screen = Robolectric.buildActivity(StreamContentActivity::class.java, open).setup()
        assertTrue(StreamContentActivity.isInForeground())
        screen.pause().stop().destroy()
    }

    @Test
    fun withTheStreamInFrontTheNewsIsBroadcastInTheAppInstead() {
        val heard = mutableListOf<String?>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { heard += intent.action }
        }
        val local = LocalBroadcastManager.getInstance(app)
        local.registerReceiver(receiver, IntentFilter("com.yahoo.mobile.client.android.homerun.action.ACTION_BREAKING_NEWS"))
        // A resumed stream screen counts as in front for the push that follows.
        val screen = Robolectric.buildActivity(StreamContentActivity::class.java).setup()
        try {
            push("BN" to """{"uuid":"ss-42"}""", "alert-body" to "Bridge reopens")
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf("com.yahoo.mobile.client.android.homerun.action.ACTION_BREAKING_NEWS"), heard)
            assertNull(shadowOf(notifications).getNotification(1))
        } finally {
            local.unregisterReceiver(receiver)
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun specialEventPushPostsItsNotificationOpeningTheStreamWithoutAStory() {
        // An empty JSON object is enough for a special event, and its intent carries no story id.
        push("SE" to "{}", "alert-body" to "Vote tonight")
        val posted = shadowOf(notifications).getNotification(1)
        assertEquals("Special Event", posted.extras.getString("android.title"))
        assertEquals("Vote tonight", posted.extras.getString("android.text"))
        val open = shadowOf(posted.contentIntent).savedIntent
        assertEquals(StreamContentActivity::class.java.name, open.component!!.className)
        assertNull(open.getStringExtra("BreakingNewsId"))
    }

    @Test
    fun aPayloadThatNamesNoSlideshowPostsNothingAndStillReleasesTheWakeLock() {
        // push itself asserts that the wake lock is released, so this test checks that both the
        // notification is skipped and the lock is freed.
        push("BN" to "not json", "alert-body" to "Bridge reopens")
        assertNull(shadowOf(notifications).getNotification(1))
    }
}
