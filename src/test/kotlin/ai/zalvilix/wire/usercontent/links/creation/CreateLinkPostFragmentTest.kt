/*
 * Robolectric test for the link-post composer, run against the local servers with one known
 * article. Before each test it writes that article, deletes any earlier created-posts file and
 * stores an auth token in preferences; after each test it undoes all three. The test opens one
 * composer for a link the API does not know and one for the known link. It then checks the error,
 * the preview form, the discard prompt on back, the posted title and URL, and that the composer
 * goes away.
 */
package ai.zalvilix.wire.usercontent.links.creation

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import posts.PostType
import servers.LocalServers
import java.io.File
import java.time.Duration

// The screen needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CreateLinkPostFragmentTest {
    /**
     * Built when the test instance is made. JUnit makes a new instance for each test, so each test
     * gets its own activity.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val articlesFile get() = File(LocalServers.dataDir, "wire/articles.json")
    private val postsFile get() = File(LocalServers.dataDir, "wire/created_posts.json")
    /**
     * A getter, so every read goes to the running application's preferences; the after step clears
     * them with commit so the token does not carry over to another test.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE)

    @Before
    fun startServers() {
        LocalServers.start()
        articlesFile.parentFile!!.mkdirs()
        articlesFile.writeText("""{"a1": {"id": "a1", "url": "https://example.com/bridge", "title": "Harbor bridge reopens"}}""")
        postsFile.delete()
        prefs.edit().putString("auth_token", "token-1").commit()
    }

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        articlesFile.delete()
        postsFile.delete()
        prefs.edit().clear().commit()
    }

    /**
     * Bounded by 15 s of wall-clock time rather than by a count. Each round advances the main
     * looper by 50 ms, checks, then sleeps 20 ms.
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
     * The two composers differ only in their prefilled URL, which top is later checked against to
     * tell them apart.
     */
    private fun composer(url: String) = CreateLinkPostFragment().apply {
        arguments = bundleOf("post_type" to PostType.LINK, "prefilled_url" to url)
    }

    /**
     * The fragment now shown in the host's fragment container.
     */
    private fun top(activity: LoginActivity) = activity.supportFragmentManager.findFragmentById(R.id.wire_fragment_container)

    @Test
    fun loadsTheLinksPreviewPostsItWithItsTitleAndTellsALinkThatCantBeHad() {
        val activity = controller.setup().get()

        // A link that the API does not know is told, and the form does not open.
        activity.navController.push(composer("https://example.com/none"))
        // The unknown link gives an error text, and the absence of "Post" shows the form never
        // opened.
        assertTrue(waitFor { "Share a link" in ComposeScreens.texts(activity) })
        ComposeScreens.tap(activity, "Continue")
        assertTrue(waitFor { "This link could not be loaded." in ComposeScreens.texts(activity) })
        assertFalse("Post" in ComposeScreens.texts(activity))

        // A known link opens the form with its preview; the post goes to the API with the page's title.
        activity.navController.push(composer("https://example.com/bridge"))
        // Commits the second push at once, before polling for its texts.
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(waitFor { "Share a link" in ComposeScreens.texts(activity) })
        ComposeScreens.tap(activity, "Continue")
        assertTrue(waitFor { "Post" in ComposeScreens.texts(activity) })
        assertTrue("https://example.com/bridge" in ComposeScreens.texts(activity))
        // Back over a loaded link asks before discarding it.
        activity.onBackPressedDispatcher.onBackPressed()
        // Back over the loaded link should raise an alert, the latest dialog Robolectric recorded.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // The negative button closes the alert and keeps the form, which the Post tap that follows
        // relies on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        ComposeScreens.tap(activity, "Post")
        // The file was deleted before the test, so it appearing means the server took in a new
        // post.
        assertTrue(waitFor { postsFile.isFile })
        val posted = postsFile.readText()
        assertTrue(posted, "\"title\":\"Harbor bridge reopens\"" in posted && "\"url\":\"https://example.com/bridge\"" in posted)
        // Once posted, the composer leaves.
        assertTrue(waitFor { top(activity) !is CreateLinkPostFragment || top(activity)?.arguments?.getString("prefilled_url") != "https://example.com/bridge" })
    }
}
