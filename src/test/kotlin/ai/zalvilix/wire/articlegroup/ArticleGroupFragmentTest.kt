/*
 * Checks the article group screen under Robolectric against the local replacement servers. Before
 * each test a group file is written into the servers' data directory, and it is deleted after the
 * test, so the screen's API call finds one group with two articles. The test starts a login
 * activity and pushes the fragment on its nav controller with a group id argument. It then polls
 * the Compose tree through ComposeScreens until the expected text shows. A tap on an article is
 * checked through the intent that the activity started next.
 */
package ai.zalvilix.wire.articlegroup

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertEquals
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

// The screen needs no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ArticleGroupFragmentTest {
    /**
     * Built once per test instance and set up inside the test; finish tears down this same
     * controller.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val groupsFile get() = File(LocalServers.dataDir, "wire/article_groups.json")

    @Before
    fun startServers() {
        LocalServers.start()
        // The `!!` holds because the path always has a parent under dataDir, and mkdirs creates
        // the wire directory on a first run.
        groupsFile.parentFile!!.mkdirs()
        groupsFile.writeText(
            """{"g1": {"id": "g1", "title": "Storm week", "articles": [
                 {"id": "a1", "title": "Rivers rise", "url": "https://example.com/a1"},
                 {"id": "a2", "title": "Roads close", "url": "https://example.com/a2"}]}}""",
        )
    }

    @After
    fun finish() {
        // The activity is ended first so that what Compose left queued runs; the file is deleted
        // so no later test sees this group.
        ComposeScreens.finish(controller)
        groupsFile.delete()
    }

    /**
     * Polls up to 300 times. Each round advances the main looper by 50 ms of shadow time, then
     * sleeps 50 ms of real time so work on other threads can progress. In the worst case that is
     * about 15 s of real time before it returns false.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun showsTheAskedGroupsArticlesAndOpensOneOrSaysTheGroupIsUnavailable() {
        val activity = controller.setup().get()

        // The group of the argument, from the API: its title over its articles; an article opens its page.
        activity.navController.push(ArticleGroupFragment().apply { arguments = bundleOf("article_group_id" to "g1") })
        // Waits on one article's title; once it shows, the group's title and the other article are
        // expected to be there as well.
        assertTrue(waitFor { "Roads close" in ComposeScreens.texts(activity) })
        assertTrue(ComposeScreens.texts(activity).containsAll(listOf("Storm week", "Rivers rise")))
        ComposeScreens.tap(activity, "Rivers rise")
        // nextStartedActivity takes the intent that the tap launched: a view intent whose data is
        // the first article's url.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/a1", opened.dataString)

        // A group that the API does not hold.
        activity.navController.push(ArticleGroupFragment().apply { arguments = bundleOf("article_group_id" to "g9") })
        // The second screen is pushed on top of the first, so the wait reads texts from both
        // screens; only the presence of the message is checked.
        assertTrue(waitFor { "This article group is unavailable." in ComposeScreens.texts(activity) })
    }
}
