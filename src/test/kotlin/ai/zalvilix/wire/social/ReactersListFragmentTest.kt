/*
 * Checks the reacters list for message m1. The local servers' reacters file names who gave 👍 and
 * ❤️, the session store holds m1 with both reactions, and the screen opens on the ❤️ page that its
 * arguments ask for. Tapping the 👍 tab then shows Ann, and her user lands in the session's user
 * cache. The file is written before each test and deleted after it.
 */
package ai.zalvilix.wire.social

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.models.Message
import ai.zalvilix.wire.models.Reaction
import android.app.Application
import android.os.Looper
import androidx.core.os.bundleOf
import app.AppProvider
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import reacters.SubjectType
import servers.LocalServers
import java.io.File
import java.time.Duration

// The list needs no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ReactersListFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val reactersFile get() = File(LocalServers.dataDir, "wire/reacters.json")

    @Before
    fun startServers() {
        LocalServers.start()
        reactersFile.parentFile!!.mkdirs()
        // bob has only a username, and that username is the text the test waits for.
        reactersFile.writeText("""{"m1": {"👍": [{"id": "u1", "name": "Ann"}], "❤️": [{"id": "u2", "username": "bob"}]}}""")
    }

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        reactersFile.delete()
    }

    /**
     * Up to 300 rounds of advancing the looper 50 ms and then sleeping 50 ms, about 15 s of real
     * time.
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
    fun showsWhoGaveEachReactionStartingOnTheAskedOne() {
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val session = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        session.store.messages.save(listOf(Message("m1", listOf(Reaction("👍", 1), Reaction("❤️", 1)))))
        val screen = ReactersListFragment().apply {
            arguments = bundleOf("source" to "m1", "subject_type" to SubjectType.MESSAGE, "reaction" to "❤️")
        }
        activity.navController.push(screen)

        // The page of the asked reaction comes first, and the tabs name every reaction.
        assertTrue(waitFor { "bob" in ComposeScreens.texts(activity) })
        val texts = ComposeScreens.texts(activity)
        // The texts list is passed as the failure message, so a failed check prints what did
        // render.
        assertTrue(texts.toString(), texts.containsAll(listOf("👍", "❤️")))
        // Ann belongs only to the 👍 page, so her absence shows that page has not rendered yet.
        assertFalse(texts.contains("Ann"))

        ComposeScreens.tap(activity, "👍")
        assertTrue(waitFor { "Ann" in ComposeScreens.texts(activity) })
        assertTrue(session.store.users.cache["u1"]?.name == "Ann")
    }
}
