/*
 * Drives the onboarding topic picker against the local test servers. The test writes the topics
 * and publishers into topics.json, and the servers leave the follow request's body in
 * followed_topics.json. Each test launches the screen, uses waitFor until the grids or the error
 * show, and checks the views. Teardown deletes both files and clears the app's shared preferences,
 * so follows and the saved order do not carry over. The three tests cover a full pick and finish,
 * an empty publisher list, and a service that cannot be reached.
 */
package com.yahoo.doubleplay.onboarding.presentation.view.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.yahoo.doubleplay.onboarding.presentation.view.custom.PublisherGridItemView
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class OnboardingTopicSelectionActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The same preferences file that SharedStore uses. It is read directly for topic_order and
     * cleared after each test.
     */
    private val store = app.getSharedPreferences(SharedStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val topics = File(LocalServers.dataDir, "topics.json")
    private val followed = File(LocalServers.dataDir, "followed_topics.json")

    @Before
    fun startServers() {
        LocalServers.start()
    }

    @After
    fun clear() {
        topics.delete()
        followed.delete()
        store.edit().clear().commit()
    }

    /**
     * Builds one entry. Its type decides which grid it goes in, and isPreSelected marks it as
     * picked when it arrives.
     */
    private fun topic(id: String, name: String, type: String, preSelected: Boolean = false) =
        """{"id": "$id", "displayname": "$name", "type": "$type", "isPreSelected": $preSelected}"""

    /**
     * Polls for up to 10 seconds, running the main looper and laying the root out at 480 by 1600
     * each round so both grids get their tiles.
     */
    private fun waitFor(root: View, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 1600)
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the topic picker did not change in time")
    }

    /**
     * Expects every child of either grid, topics included, to be a PublisherGridItemView.
     */
    private fun GridView.tiles() = (0 until childCount).map { getChildAt(it) as PublisherGridItemView }

    private fun PublisherGridItemView.name() = findViewById<TextView>(R.id.onboarding_topic_name).text.toString()

    private fun launch(): ActivityController<OnboardingTopicSelectionActivity> =
        Robolectric.buildActivity(OnboardingTopicSelectionActivity::class.java).setup()

    @Test
    fun pickedTopicsAndPublishersAreFollowedAndPutFirstInTheUsersOrder() {
        // World is preselected, and the topic with id luffy is listed between the other topics.
        topics.writeText("""{"news": {"topics": [${topic("world", "World", "topic", preSelected = true)},
            ${topic("sports", "Sports", "topic")}, ${topic("luffy", "For You", "topic")}],
            "publishers": [${topic("gazette", "Gazette", "publisher")}, ${topic("planet", "Daily Planet", "publisher")}]}}""")
        val controller = launch()
        val activity = controller.get()
        val topicGrid = activity.findViewById<GridView>(R.id.onboarding_topics_grid)
        val publisherGrid = activity.findViewById<GridView>(R.id.onboarding_publishers_grid)
        val done = activity.findViewById<View>(R.id.onboarding_topics_done)
        // Waits until all three topic tiles and both publisher tiles have been laid out.
        waitFor(activity.window.decorView) { topicGrid.childCount == 3 && publisherGrid.childCount == 2 }

        // Topics and publishers each get their grid; the service's preselected topic is picked.
        assertEquals(listOf("World", "Sports", "For You"), topicGrid.tiles().map { it.name() })
        assertEquals(listOf("Gazette", "Daily Planet"), publisherGrid.tiles().map { it.name() })
        // Only the preselected World starts picked, and done starts enabled.
        assertEquals(listOf(true, false, false), topicGrid.tiles().map { it.selected })
        assertTrue(done.isEnabled)

        // A tap picks a publisher; done follows the picked ones and ends the onboarding.
        publisherGrid.tiles()[1].performClick()
        assertTrue(publisherGrid.tiles()[1].selected)
        // The tap finishes the screen with RESULT_OK before the follow request is seen to land, so
        // the follow file is waited for afterwards.
        done.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        waitFor(activity.window.decorView) { followed.exists() }
        val body = JsonParser.parseString(followed.readText()).asJsonObject
        // "list" carries the picked topic ids and "publisher" the picked publisher ids, each as a
        // JSON array.
        assertEquals("[\"world\"]", body.get("list").toString())
        assertEquals("[\"planet\"]", body.get("publisher").toString())
        // The followed ids in SharedStore also arrive after the tap, so the wait is for both of
        // them.
        waitFor(activity.window.decorView) { SharedStore(app).loadFollowedIds().size == 2 }
        assertEquals(setOf("world", "planet"), SharedStore(app).loadFollowedIds())
        // The picked ones come first, topics before publishers, then the rest, the luffy module last.
        assertEquals("[\"world\",\"planet\",\"sports\",\"gazette\",\"luffy\"]", store.getString("topic_order", null))
        controller.pause().stop().destroy()
    }

    @Test
    fun noPublishersShowTheErrorAndLetNothingBeDone() {
        // The publisher array is empty, so the screen shows its load error and keeps done disabled
        // even though a topic is present.
        topics.writeText("""{"news": {"topics": [${topic("world", "World", "topic")}], "publishers": []}}""")
        val empty = launch()
        val error = empty.get().findViewById<TextView>(R.id.onboarding_topics_error)
        waitFor(empty.get().window.decorView) { error.visibility == View.VISIBLE }
        assertEquals("The topics could not be loaded.", error.text.toString())
        assertFalse(empty.get().findViewById<View>(R.id.onboarding_topics_done).isEnabled)
        empty.pause().stop().destroy()
    }

    @Test
    fun aServiceThatCantBeReachedCountsAsNoNetwork() {
        // The app's services take their address when it first calls them, in each test's application.
        val url = System.getProperty("servers.news.url")
        // Points the news service at an address where connecting fails. finally puts the old value
        // back so that later tests reach the local servers.
        System.setProperty("servers.news.url", "http://127.0.0.1:1/")
        try {
            val offline = launch()
            val offlineError = offline.get().findViewById<TextView>(R.id.onboarding_topics_error)
            waitFor(offline.get().window.decorView) { offlineError.visibility == View.VISIBLE }
            assertEquals("No connection. Check your network and try again.", offlineError.text.toString())
            // The lists are hidden, and only the no-connection message shows.
            assertEquals(View.GONE, offline.get().findViewById<View>(R.id.onboarding_topics_lists).visibility)
            offline.pause().stop().destroy()
        } finally {
            System.setProperty("servers.news.url", url)
        }
    }
}
