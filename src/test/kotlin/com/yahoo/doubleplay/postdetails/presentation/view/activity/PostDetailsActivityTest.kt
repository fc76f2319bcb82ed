package com.yahoo.doubleplay.postdetails.presentation.view.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.tracking.PushNotificationTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vendor.analytics.sdk.core.AnalyticsCore
import vendor.analytics.sdk.core.AnalyticsSession

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PostDetailsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val session = AnalyticsSession.getInstance()

    /** The analytics SDK as a started host has it: events are kept in its session. */
    @Before
    fun startAnalytics() {
        AnalyticsCore.initialized = true
        AnalyticsSession::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(session, true)
        session.events.clear()
    }

    @After
    fun stopAnalytics() {
        AnalyticsCore.initialized = false
        AnalyticsSession::class.java.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(session, false)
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
