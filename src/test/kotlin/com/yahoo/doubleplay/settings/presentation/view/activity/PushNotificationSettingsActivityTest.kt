/*
 * Tests the push notification settings screen against the local servers. Each test first writes
 * notification_categories.json into the servers' data directory, which is the category data the
 * screen is expected to load, and @After deletes the file. waitFor idles the main looper and lays
 * the screen out by hand every 20 ms until its condition holds, and throws after 15 s. The first
 * test loads an invalid file, then rewrites it and taps retry to get three categories. The second
 * test loads an empty array.
 */
package com.yahoo.doubleplay.settings.presentation.view.activity

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PushNotificationSettingsActivityTest {
    private val categories = File(LocalServers.dataDir, "notification_categories.json")

    @Before
    fun startServers() {
        // The servers are started before every test; nothing here stops them.
        LocalServers.start()
    }

    @After
    fun removeCategories() {
        categories.delete()
    }

    private fun waitFor(view: View, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 480, 1600)
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the screen did not change in time")
    }

    /**
     * Builds one category entry. notificationTag derives from the id, and unsubscribable goes in
     * as a bare JSON boolean.
     */
    private fun category(id: String, label: String, mode: String, unsubscribable: Boolean) =
        """{"notificationTag":"$id-tag","id":"$id","label":"$label","description":"About $label",
           "autoSubscribeMode":"$mode","unsubscribable":$unsubscribable}"""

    @Test
    fun theServicesCategoriesAreListedWithTheUsersSubscriptionsAfterARetry() {
        // Text that isn't JSON makes the first load fail.
        categories.writeText("not json")
        val activity = Robolectric.buildActivity(PushNotificationSettingsActivity::class.java).setup().get()
        val root = activity.findViewById<View>(R.id.settings_push_notification)
        val list = activity.findViewById<RecyclerView>(R.id.notification_categories)
        val empty = activity.findViewById<View>(R.id.empty_state_container)

        // The service fails: the empty state says so and offers a retry.
        waitFor(root) { empty.visibility == View.VISIBLE }
        assertEquals("We couldn't load this right now.", empty.findViewById<TextView>(R.id.error_message).text.toString())
        // The file is rewritten before the retry tap, so the retry reads the three categories.
        categories.writeText("[" + listOf(
            category("breaking", "Breaking news", "all", false),
            category("local", "Local news", "none", true),
            category("sports", "Sports", "new", true)
        ).joinToString(",") + "]")
        empty.findViewById<Button>(R.id.error_action).performClick()

        // The wait ends when three rows are attached; the empty state must then be GONE.
        waitFor(root) { list.childCount == 3 }
        assertEquals(View.GONE, empty.visibility)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Breaking news", "Local news", "Sports"), rows.map { it.findViewById<TextView>(R.id.title).text.toString() })
        assertEquals("About Local news", rows[1].findViewById<TextView>(R.id.description).text.toString())
        val switches = rows.map { it.findViewById<Switch>(R.id.notification_switch) }
        // Categories that the service subscribes users to are on; those that can't be left stay fixed.
        assertEquals(listOf(true, false, true), switches.map { it.isChecked })
        assertEquals(listOf(false, true, true), switches.map { it.isEnabled })
    }

    @Test
    fun withNoCategoriesTheScreenShowsItsEmptyState() {
        // An empty array, which counts as a load with no categories.
        categories.writeText("[]")
        val activity = Robolectric.buildActivity(PushNotificationSettingsActivity::class.java).setup().get()
        val empty = activity.findViewById<View>(R.id.empty_state_container)
        waitFor(empty) { empty.visibility == View.VISIBLE }
        // The empty state shows while the adapter holds zero items.
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.notification_categories).adapter!!.itemCount)
    }
}
