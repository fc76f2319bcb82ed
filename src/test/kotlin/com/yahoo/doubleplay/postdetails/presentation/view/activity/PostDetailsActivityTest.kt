package com.yahoo.doubleplay.postdetails.presentation.view.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.quatador.mobile.analytics.AnalyticsManager
import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.tracking.PushNotificationTracker
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import vendor.analytics.sdk.core.AnalyticsSession

@RunWith(ProgramTestRunner::class)
class PostDetailsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val session = AnalyticsSession.getInstance()

    /** The program's start starts the analytics SDK (waited for up to 30 s): events are kept in its session. */
    @Before
    fun startAnalytics() {
        val deadline = System.currentTimeMillis() + 30_000
        while (!AnalyticsManager.initialized && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertTrue("analytics never started", AnalyticsManager.initialized)
        session.events.clear()
    }

    @After
    fun clearEvents() {
        session.events.clear()
    }

    private fun opened(source: String): Intent {
        val params = PushNotificationTracker.Params(PushNotificationTracker.Params.Builder().apply {
            messageText = "Road closed downtown"
            messageFormat = "text"
            this.source = source
            pstaid = "post-7"
            pl1 = "local"
        })
        return Intent(app, PostDetailsActivity::class.java)
            .putExtra("com.yahoo.mobile.client.android.yahoo.PushNotification.PUSH_NOTIFICATION_TRACKING_PARAMS", params)
            .putExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.NOTIFICATION_MESSAGE",
                RemoteMessage(Bundle().apply { putString("rmeta", """{"rid":"r-42"}""") }))
    }

    private fun engaged() = session.events.filter { it["event"] == "notification_engaged" }

    @Test
    fun openingANotificationLogsItsOpenOnceWithTheStoredPlaceOnlyForLocalNews() {
        SharedStore(app).setLocation(LocationStoreItem(woeId = "2400001", cityName = "Springfield"))

        val screen = Robolectric.buildActivity(PostDetailsActivity::class.java, opened("news_local_app")).setup()
        val open = engaged().single()
        assertEquals("open", open["msg_action"])
        assertEquals("Road closed downtown", open["msg_txt"])
        assertEquals("text", open["msg_format"])
        assertEquals("r-42", open["msg_id"])
        assertEquals("post-7", open["pstaid"])
        assertEquals("false", open["is_prefetched"])
        assertEquals("local", open["pl1"])
        assertEquals("2400001", open["loc"])

        // A recreated screen does not count the open again.
        screen.recreate()
        assertEquals(1, engaged().size)

        // Another source's notification carries neither the place nor the section.
        Robolectric.buildActivity(PostDetailsActivity::class.java, opened("news_app")).setup()
        val other = engaged().last()
        assertEquals(2, engaged().size)
        assertEquals(null, other["loc"])
        assertEquals(null, other["pl1"])
    }
}
