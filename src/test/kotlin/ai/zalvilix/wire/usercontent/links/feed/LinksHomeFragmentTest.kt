package ai.zalvilix.wire.usercontent.links.feed

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import org.junit.After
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
class LinksHomeFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val feedsFile get() = File(LocalServers.dataDir, "wire/links_feeds.json")

    @Before
    fun startServers() {
        LocalServers.start()
        feedsFile.parentFile!!.mkdirs()
        feedsFile.writeText("""{"sections": [{"id": "p1", "title": "Harbor bridge reopens"}]}""")
    }

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        feedsFile.delete()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    @Test
    fun showsTheSelectedTabsFeedReloadsTheFirstOnResumeAndKeepsBack() {
        val activity = controller.setup().get()
        val home = LinksHomeFragment()
        activity.navController.push(home)

        // The second tab, for the user, is selected and shows its feed from the API.
        assertTrue(waitFor { "Harbor bridge reopens" in ComposeScreens.texts(activity) })
        assertTrue(ComposeScreens.texts(activity).containsAll(listOf("Following", "For you")))

        // The followed users' feed, which the API does not hold, failed.
        ComposeScreens.tap(activity, "Following")
        assertTrue(waitFor { "This feed could not be loaded." in ComposeScreens.texts(activity) })
        assertFalse("Harbor bridge reopens" in ComposeScreens.texts(activity))

        // The first tab loads again on each resume.
        feedsFile.writeText("""{"following": [{"id": "p2", "title": "Tide tables for spring"}]}""")
        controller.pause().resume()
        assertTrue(waitFor { "Tide tables for spring" in ComposeScreens.texts(activity) })

        // Back goes to the selected tab, and the screen stays.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(home, activity.supportFragmentManager.findFragmentById(com.yahoo.mobile.client.android.yahoo.R.id.wire_fragment_container))
        assertFalse(activity.isFinishing)
    }
}
