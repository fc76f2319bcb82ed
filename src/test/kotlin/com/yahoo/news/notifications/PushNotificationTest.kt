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

/** A push message, as the push service delivers it to the app's FCM service, reaches the user as a notification. */
@RunWith(ProgramTestRunner::class)
class PushNotificationTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val manager = app.getSystemService(NotificationManager::class.java)

    /** Hands the FCM service that FCM's event resolves to a message of [extras]. */
    private fun deliver(vararg extras: Pair<String, String>) {
        // FCM starts the one service that resolves its event (the highest priority).
        val resolved = app.packageManager.resolveService(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0,
        )
        assertEquals(ExpoFirebaseMessagingService::class.java.name, resolved?.serviceInfo?.name)
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "100000000000")
        extras.forEach { (key, value) -> message.putExtra(key, value) }
        Robolectric.buildService(ExpoFirebaseMessagingService::class.java).create().get().handleIntent(message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The receiver shows each notification on a thread of its own: waits until [count] are shown. */
    private fun posted(count: Int) {
        val deadline = System.currentTimeMillis() + 20_000
        while (shadowOf(manager).size() < count && System.currentTimeMillis() < deadline) Thread.sleep(10)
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
    fun aMessageWithoutItsIdPostsNothing() {
        deliver("title" to "Storm warning", "body" to "Heavy rain expected tonight")
        // A message with its id after it: once that one is shown, the first had its turn as well.
        deliver("google.message_id" to "story-2", "title" to "Markets", "body" to "Stocks rise")
        posted(1)
        assertNotNull(shadowOf(manager).getNotification("story-2", 0))
        assertEquals(1, shadowOf(manager).size())
    }
}
