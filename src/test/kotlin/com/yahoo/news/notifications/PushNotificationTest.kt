package com.yahoo.news.notifications

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.notifications.service.ExpoFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A push message, as the push service broadcasts it to the app, reaches the user as a notification. */
@RunWith(ProgramTestRunner::class)
class PushNotificationTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val manager = app.getSystemService(NotificationManager::class.java)

    /**
     * Broadcasts a high-priority message of [extras] as the push service does (in the foreground);
     * Firebase's receiver starts, from a thread of its own, the service that FCM's event resolves to
     * (the highest priority), which is then created with that intent, as the host would (Robolectric
     * runs no started service).
     */
    private fun deliver(vararg extras: Pair<String, String>) {
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("from", "100000000000")
        extras.forEach { (key, value) -> message.putExtra(key, value) }
        app.sendBroadcast(message)
        val started = waitFor { generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.action == "com.google.firebase.MESSAGING_EVENT" } }
        assertEquals(ExpoFirebaseMessagingService::class.java.name, started.component?.className)
        val service = Robolectric.buildService(ExpoFirebaseMessagingService::class.java, started).create().startCommand(0, 1).get()
        // The service stops itself once the message is handed on.
        waitFor { shadowOf(service).isStoppedBySelf.takeIf { it } }
    }

    /** The receiver shows each notification on a thread of its own: waits until [count] are shown. */
    private fun posted(count: Int) = waitFor { shadowOf(manager).size().takeIf { it >= count } }

    private fun <T> waitFor(found: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "waited in vain" }
            Thread.sleep(10)
        }
    }

    @Test
    fun aNewsAlertIsPostedWithItsTitleAndText() {
        deliver("google.message_id" to "story-1", "title" to "Storm warning", "body" to "Heavy rain expected tonight")
        posted(1)
        val shown = shadowOf(manager).getNotification("story-1", 0)
        assertEquals("news", shown.channelId)
        assertEquals("Storm warning", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Heavy rain expected tonight", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
    }

    @Test
    fun aNotificationMessageIsPostedWithItsNotificationsTitleAndText() {
        deliver(
            "google.message_id" to "story-3", "gcm.n.e" to "1",
            "gcm.notification.title" to "Flood alert", "gcm.notification.body" to "River levels rising",
        )
        posted(1)
        val shown = shadowOf(manager).getNotification("story-3", 0)
        assertEquals("Flood alert", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("River levels rising", shown.extras.getString(NotificationCompat.EXTRA_TEXT))
    }

    @Test
    fun aMessageWithoutItsIdPostsNothing() {
        deliver("title" to "Storm warning", "body" to "Heavy rain expected tonight")
        // A message with its id after it: once that one is shown, the first had its turn as well.
        deliver("google.message_id" to "story-2", "title" to "Markets", "body" to "Stocks rise")
        posted(1)
        assertNotNull(shadowOf(manager).getNotification("story-2", 0))
        assertEquals(1, shadowOf(manager).size())
    }
}
