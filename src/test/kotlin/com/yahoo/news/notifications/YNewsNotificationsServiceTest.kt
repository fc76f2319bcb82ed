/*
 * Checks the notification service that presents the broadcast notification events. Each event is
 * sent as a package-bound broadcast, and the test then waits for the notification manager's shadow
 * to hold the expected number of notifications. An event is shown on the "news" channel under its
 * identifier as tag, and a second event with the same identifier replaces the first. An event
 * without an identifier shows nothing.
 */
package com.yahoo.news.notifications

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YNewsNotificationsServiceTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager = app.getSystemService(NotificationManager::class.java)

    /**
     * The main looper is idled so the receiver runs before the caller checks anything.
     */
    private fun send(vararg extras: Pair<String, String>) {
        val intent = Intent("expo.modules.notifications.NOTIFICATION_EVENT").setPackage(app.packageName)
        extras.forEach { (key, value) -> intent.putExtra(key, value) }
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Presentation finishes on another thread, so this polls for up to 10 s. The count alone
     * cannot show a post that replaces an existing notification, so the extra 100 ms gives such a
     * post time to land. A timeout does not fail here; the assertions that follow do.
     */
    private fun posted(count: Int) {
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(manager).size() < count && System.currentTimeMillis() < deadline) Thread.sleep(10)
        Thread.sleep(100)
    }

    @Test
    fun notificationEventIsShownOnTheNewsChannelAndReplacedBySameIdentifier() {
        send("identifier" to "story-1", "title" to "Storm", "body" to "Heavy rain expected")
        posted(1)
        // The identifier is the notification's tag and 0 its id, so a later event with the same
        // identifier lands on the same entry.
        val shown = shadowOf(manager).getNotification("story-1", 0)
        assertEquals("news", shown.channelId)
        assertEquals("News", manager.getNotificationChannel("news").name)
        assertEquals("Storm", shown.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Heavy rain expected", shown.extras.getString(NotificationCompat.EXTRA_TEXT))

        // Same identifier as before: the count must reach 2, not 3, and story-1's title becomes
        // the update's.
        send("identifier" to "story-1", "title" to "Storm update", "body" to "Rain has stopped")
        send("identifier" to "story-2", "title" to "Markets", "body" to "Stocks rise")
        posted(2)
        assertEquals(2, shadowOf(manager).size())
        assertEquals("Storm update",
            shadowOf(manager).getNotification("story-1", 0).extras.getString(NotificationCompat.EXTRA_TITLE))
    }

    @Test
    fun eventWithoutIdentifierShowsNothing() {
        // The service returns before it starts presenting, so nothing is pending.
        send("title" to "Storm", "body" to "Heavy rain expected")
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }
}
