/*
 * Tests SaveForLaterService against a registered StreamProvider that holds one article row, c1/u1,
 * whose saved column is read back through saved(). The first test has the slideshow queue an add
 * and a remove intent by saving twice, then runs each intent through the service and watches the
 * column change. The second checks that a sync sends one local update broadcast and that an
 * unknown action leaves the row alone. run polls for up to five seconds until the service stops
 * itself, because the service finishes its start asynchronously.
 */
package com.yahoo.mobile.client.android.homerun.io.service

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.nostra13.universalimageloader.core.ImageLoader
import com.yahoo.mobile.client.android.homerun.activity.SlideshowActivity
import com.yahoo.mobile.client.android.homerun.model.content.SlideShowElement
import com.yahoo.mobile.client.android.homerun.provider.StreamProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaveForLaterServiceTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun storeTheStory() {
        Robolectric.setupContentProvider(StreamProvider::class.java, "com.yahoo.mobile.client.android.homerun.provider.StreamProvider")
        app.contentResolver.insert(StreamProvider.articleUri, ContentValues().apply { put("cid", "c1"); put("uuid", "u1") })
    }

    /**
     * Reads saved for uuid "u1" from the first matching row; the cursor read fails if the row is
     * missing.
     */
    private fun saved() = app.contentResolver.query(StreamProvider.articleUri, arrayOf("saved"), "uuid = ?", arrayOf("u1"), null)!!
        .use { it.moveToFirst(); it.getInt(0) }

    /** Hands the intent to the service as the system would and waits (bounded) until its start is stopped. */
    private fun run(intent: Intent) {
        // startCommand(0, 1) passes no flags and start id 1, as the system would for a first
        // start.
        val service = Robolectric.buildService(SaveForLaterService::class.java, intent).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 5000
        // Polls every 5 ms until stopSelf was seen or 5000 ms pass, and the assertion below fails
        // if the time ran out.
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun theSlideshowsSaveAndUnsaveMarkTheStoredStoryThroughTheQueue() {
        val photo = SlideShowElement().apply {
            parse(JSONObject().put("caption", "Pier").put("image", JSONObject().put("url", "file:///nowhere/1.jpg").put("width", 4).put("height", 3)))
        }
        val activity = Robolectric.buildActivity(SlideshowActivity::class.java, SlideshowActivity.createIntent(app, arrayListOf(photo),
            "Storm", "A storm came in.", "c1", false, "https://news.example/storm", 0, "story", false, "u1")).setup().get()
        // Saving twice toggles the flag, which queues an add intent and then a remove intent, in
        // that order.
        activity.onSave()
        activity.onSave()
        activity.finish()
        // This class has no @After teardown, so the image loader that the slideshow started is
        // destroyed here.
        ImageLoader.getInstance().destroy()
        val add = shadowOf(app).nextStartedService
        val remove = shadowOf(app).nextStartedService
        // The slideshow's own store flag ends unsaved; each queued intent, run by the service, changes it.
        assertEquals(0, saved())
        // The service behind the queued intent must not be exported.
        assertFalse(app.packageManager.resolveService(add, 0)!!.serviceInfo.exported)

        run(add)
        assertEquals(1, saved())
        run(remove)
        assertEquals(0, saved())
    }

    @Test
    fun syncTellsTheScreensAndAnUnknownActionIsIgnored() {
        var updates = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { updates++ }
        }, IntentFilter("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_UPDATED"))

        run(Intent("com.yahoo.mobile.client.android.homerun.action.ACTION_UNKNOWN").putExtra("uuid", "u1"))
        run(Intent("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_SYNC"))
        // Local broadcasts are delivered on the main looper, so the count is read only after
        // idling it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, updates)
        assertEquals(0, saved())
    }
}
