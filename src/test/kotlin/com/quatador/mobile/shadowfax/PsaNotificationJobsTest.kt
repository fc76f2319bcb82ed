/*
 * Checks what the PSA notification actions do when each is given an intent with the action name
 * and a ShadowfaxNotificationMessageData carrying the notification id. A tap goes through
 * PsaNotificationHandleActivity and a delete through NotificationActionReceiver. Notifications are
 * posted on Robolectric's NotificationManager, and because the handler works on its own thread,
 * outcomes are polled with await instead of read once. A last test checks that a message extra
 * makes an intent carry no file descriptors.
 */
package com.quatador.mobile.shadowfax

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PsaNotificationJobsTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The action intent that the SDK's notification carries for [action], with its message. */
    private fun actionIntent(target: Class<*>, action: String, id: Int) = Intent(context, target)
        .putExtra("NOTIFICATION_ACTION", action)
        .putExtra("sfx_PsaRemoteMessagedata", ShadowfaxNotificationMessageData(notificationId = id))

    private fun posted(id: Int) {
        // Posts under the given id, which the action intent carries, so the handler can remove
        // exactly that notification.
        notifications.notify(id, Notification.Builder(context, "psa").setSmallIcon(android.R.drawable.ic_dialog_info).build())
    }

    /** Waits up to 10 s for [done]: the handler runs on its own thread. */
    private fun await(done: () -> Boolean): Boolean {
        // Returning done() once more after the loop lets a condition that turns true at the
        // deadline still pass, and returns false on timeout so the caller's assertion fails.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(50)
        return done()
    }

    @Test
    fun tappedNotificationOpensItsIntentAndLeavesTheTray() {
        posted(7)
        val destination = Intent(context, Activity::class.java).setAction("open-story")
        val tap = actionIntent(PsaNotificationHandleActivity::class.java, "NOTIFICATION_ACTION_TAP", 7)
            .putExtra(Intent.EXTRA_INTENT, destination)
        // Only create() runs: the activity finishes itself in onCreate and leaves the rest of the
        // work to another thread.
        val activity = Robolectric.buildActivity(PsaNotificationHandleActivity::class.java, tap).create().get()
        assertTrue(activity.isFinishing)

        var started: Intent? = null
        assertTrue("the notification's intent was not started", await {
            // The Elvis operator keeps the first intent found, so later polls do not consume
            // further started intents.
            started = started ?: shadowOf(context).nextStartedActivity
            started != null
        })
        assertEquals("open-story", started!!.action)
        // The tapped notification is cleared from the tray along with opening its intent.
        assertTrue(await { shadowOf(notifications).allNotifications.isEmpty() })
    }

    @Test
    fun deletedNotificationIsDismissedThroughTheReceiver() {
        posted(8)
        posted(9)
        context.sendBroadcast(actionIntent(NotificationActionReceiver::class.java, "NOTIFICATION_ACTION_DELETE", 8))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Only id 8 is removed; the notification with id 9 stays, so one remains.
        assertTrue(await { shadowOf(notifications).allNotifications.size == 1 })
        // A delete opens nothing.
        assertEquals(null, shadowOf(context).nextStartedActivity)
    }

    @Test
    fun messageIntentsCarryNoFileDescriptors() {
        // A message whose hash is odd, as about every other one is.
        val message = generateSequence(1) { it + 1 }.map { ShadowfaxNotificationMessageData(notificationId = it) }
            .first { it.hashCode() % 2 != 0 }
        assertFalse(Intent().putExtra("sfx_PsaRemoteMessagedata", message).hasFileDescriptors())
    }
}
