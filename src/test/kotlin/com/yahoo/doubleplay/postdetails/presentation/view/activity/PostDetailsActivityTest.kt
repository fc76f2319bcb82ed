package com.yahoo.doubleplay.postdetails.presentation.view.activity

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.tracking.PushNotificationTracker
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import com.yahoo.uda.yi13n.impl.Yi13nImpl
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import vendor.analytics.sdk.core.AnalyticsCore

@RunWith(ProgramTestRunner::class)
class PostDetailsActivityTest {

    /** The custom parameters of the tracker's events that reached the collector. */
    private fun collected(): List<JSONObject> {
        val file = File(LocalServers.dataDir, "analytics/tracker.jsonl")
        if (!file.isFile) return emptyList()
        return file.readLines().flatMap { line ->
            val r = JSONObject(line).getJSONArray("r")
            (0 until r.length()).map { r.getJSONObject(it).getJSONObject("pp") }
        }
    }

    private fun <T> await(found: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    @Test
    fun openingALocalNewsNotificationLogsItsOpenWithTheMessageAndTheStoredPlace() {
        assertTrue("analytics never started", await { AnalyticsCore.initialized.takeIf { it } } == true)
        SharedStore(ApplicationProvider.getApplicationContext()).setLocation(LocationStoreItem(woeId = "2400001"))
        val text = "Road closed downtown ${System.nanoTime()}"
        val params = PushNotificationTracker.Params(PushNotificationTracker.Params.Builder().apply {
            messageText = text
            messageFormat = "text"
            source = "news_local_app"
            pstaid = "post-7"
            pl1 = "local"
        })
        val message = RemoteMessage(Bundle().apply { putString("rmeta", """{"rid":"r-42"}""") })
        val intent = Intent(ApplicationProvider.getApplicationContext(), PostDetailsActivity::class.java)
            .putExtra("com.yahoo.mobile.client.android.yahoo.PushNotification.PUSH_NOTIFICATION_TRACKING_PARAMS", params)
            .putExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.NOTIFICATION_MESSAGE", message)

        Robolectric.buildActivity(PostDetailsActivity::class.java, intent).setup()

        val open = await {
            Yi13nImpl.getInstance()!!.flushDeferredQueue()
            collected().firstOrNull { it.optString("msg_txt") == text }
        }
        assertTrue("the open reached no collector", open != null)
        assertEquals("open", open!!.getString("msg_action"))
        assertEquals("text", open.getString("msg_format"))
        assertEquals("r-42", open.getString("msg_id"))
        assertEquals("post-7", open.getString("pstaid"))
        // Only a local news notification carries the place and the section.
        assertEquals("local", open.getString("pl1"))
        assertEquals("2400001", open.getString("loc"))
    }
}
