/*
 * Robolectric test for the link-post detail screen, run against the local servers with one stored
 * post. It opens the screen for that post, then checks its title and like count and that the
 * host's toolbar is hidden. It then taps the link, first with any started activity allowed and
 * then with Robolectric checking that something can open it, taps Back, and opens a post id the
 * server lacks. The before step writes the posts file, and the after step finishes the activity
 * and deletes it.
 */
package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.appbar.MaterialToolbar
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
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File
import java.time.Duration

// The screen needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class UserLinkPostDetailFragmentTest {
    /**
     * Made again for each test instance, so each test gets its own activity.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    /**
     * A getter, so the path follows the servers' data folder each time it is read.
     */
    private val postsFile get() = File(LocalServers.dataDir, "wire/posts.json")

    @Before
    fun startServers() {
        LocalServers.start()
        postsFile.parentFile!!.mkdirs()
        postsFile.writeText("""{"post-1": {"id": "post-1", "title": "Harbor bridge reopens", "url": "https://example.com/bridge", "likes": 3}}""")
    }

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        postsFile.delete()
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
     * The only argument is the post id the screen asks the API for.
     */
    private fun detail(postId: String) = UserLinkPostDetailFragment().apply { arguments = bundleOf("post_id" to postId) }

    /**
     * The fragment now shown in the host's fragment container.
     */
    private fun top(activity: LoginActivity) = activity.supportFragmentManager.findFragmentById(R.id.wire_fragment_container)

    @Test
    fun showsThePostFromTheApiOpensItsLinkLeavesOnBackAndTellsAMissingPost() {
        val activity = controller.setup().get()

        // The post that the API gives, with its likes, under the screen's own top: the host's toolbar goes.
        activity.navController.push(detail("post-1"))
        assertTrue(waitFor { "Harbor bridge reopens" in ComposeScreens.texts(activity) })
        // The stored likes of 3 should be shown as "3 likes".
        assertTrue("3 likes" in ComposeScreens.texts(activity))
        assertEquals(View.GONE, activity.findViewById<MaterialToolbar>(R.id.wire_toolbar).visibility)

        // The link opens in the app that views it.
        ComposeScreens.tap(activity, "https://example.com/bridge")
        // Takes the intent the tap started, which also removes it from the shadow's record.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/bridge", opened.dataString)
        // With no app that views it, the tap leaves the screen as it is.
        shadowOf(activity.application).checkActivities(true)
        ComposeScreens.tap(activity, "https://example.com/bridge")
        assertTrue("Harbor bridge reopens" in ComposeScreens.texts(activity))

        // Back leaves the screen.
        ComposeScreens.tap(activity, "Back")
        assertTrue(waitFor { top(activity) !is UserLinkPostDetailFragment })

        // A post that the API does not hold is told in a snackbar.
        activity.navController.push(detail("post-9"))
        // The safe call lets the poll go on while no snackbar view exists yet.
        assertTrue(waitFor { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text == "This post is not available." })
        assertFalse("Harbor bridge reopens" in ComposeScreens.texts(activity))
    }
}
