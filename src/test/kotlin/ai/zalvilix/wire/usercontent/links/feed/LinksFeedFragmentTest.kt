/*
 * Robolectric test for the links feed screen, run against a feeds file keyed by feed path on the
 * local servers. It pushes one screen per feed source on the same activity, then checks each
 * screen's toolbar title and shown posts, and the tag feed's analytics params. It also checks that
 * back on the tag feed keeps that screen, and the texts shown for an empty feed and a missing one.
 * The before step writes the feeds file, and the after step finishes the activity and deletes it.
 */
package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import com.google.android.material.appbar.MaterialToolbar
import com.yahoo.mobile.client.android.yahoo.R
import linksfeed.FeedSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File
import java.time.Duration

// The screen needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LinksFeedFragmentTest {
    /**
     * Made again for each test instance, so each test starts on a new activity.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val feedsFile get() = File(LocalServers.dataDir, "wire/links_feeds.json")

    @Before
    fun startServers() {
        LocalServers.start()
        feedsFile.parentFile!!.mkdirs()
        // Three entries: a tag's discussion with one post, user u7's bookmarks with two, and an
        // empty trending list; nothing is written for Discover, whose load should fail.
        feedsFile.writeText(
            """{"discussion/harbor": [{"id": "p1", "title": "Harbor bridge reopens"}],
               "user/bookmarked/u7": [{"id": "p2", "title": "Tide tables for spring"}, {"id": "p3", "title": "Ferry times"}],
               "trending": []}""",
        )
    }

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        feedsFile.delete()
    }

    /**
     * Bounded by 15 s of wall-clock time. Each round advances the main looper by 50 ms, checks,
     * then sleeps 20 ms.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /**
     * The source is handed to the screen under its own argument key.
     */
    private fun feed(source: FeedSource) = LinksFeedFragment().apply { arguments = bundleOf(FeedSource.ARG to source) }

    /**
     * Null if the toolbar has no title; an empty title comes back as "".
     */
    private fun title(activity: LoginActivity) = activity.findViewById<MaterialToolbar>(R.id.wire_toolbar).title?.toString()

    @Test
    fun showsTheSourcesFeedFromTheApiKeepsBackAndTellsAnEmptyOrFailedFeed() {
        val activity = controller.setup().get()

        // A tag's feed: its tag as the title and over the list of its posts.
        val tagFeed = feed(FeedSource.TipTag("harbor"))
        activity.navController.push(tagFeed)
        assertTrue(waitFor { "Harbor bridge reopens" in ComposeScreens.texts(activity) })
        assertTrue("#harbor" in ComposeScreens.texts(activity))
        assertEquals("#harbor", title(activity))
        // The tag source reports itself as a discussion feed with the tag as the extra value.
        assertEquals(mapOf("source" to "POST_FEED_DISCUSSION", "source_extra" to "harbor"), tagFeed.getAnalyticsParams())

        // Back stays on the feed, which takes it to its top.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(tagFeed, activity.supportFragmentManager.findFragmentById(R.id.wire_fragment_container))
        assertFalse(activity.isFinishing)

        // A user's saved posts, as a grid with no title.
        activity.navController.push(feed(FeedSource.UserSaves("u7")))
        assertTrue(waitFor { ComposeScreens.texts(activity).containsAll(listOf("Tide tables for spring", "Ferry times")) })
        // The saves feed sets an empty title, not a missing one.
        assertEquals("", title(activity))

        // A feed with no post, and one that the API does not hold.
        activity.navController.push(feed(FeedSource.Trending))
        // An empty list gives the empty-feed text with "Links" as the title.
        assertTrue(waitFor { "No posts here yet." in ComposeScreens.texts(activity) })
        assertEquals("Links", title(activity))
        activity.navController.push(feed(FeedSource.Discover))
        // The API holds no Discover entry, so the screen shows its load-failure text while keeping
        // its "Discover" title.
        assertTrue(waitFor { "This feed could not be loaded." in ComposeScreens.texts(activity) })
        assertEquals("Discover", title(activity))
    }
}
