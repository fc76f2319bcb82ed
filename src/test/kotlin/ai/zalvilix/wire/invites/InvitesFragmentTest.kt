package ai.zalvilix.wire.invites

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.core.os.bundleOf
import app.AppProvider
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
class InvitesFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val linksFile get() = File(LocalServers.dataDir, "wire/invite_links.json")

    @Before
    fun startServers() {
        LocalServers.start()
        linksFile.delete()
    }

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        linksFile.delete()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun makesTheUsersInviteLinkOnceAndSharesTheGivenOne() {
        val activity = controller.setup().get()
        val session = (AppProvider.getAppComponent() as AppComponent).userSessionManager().getSession()
        session.preferences().edit().clear().apply()

        // Without a link of its own or of the session, the screen has the API make one, which the
        // session keeps; without the contacts permission it offers the share actions alone.
        activity.navController.push(InvitesFragment().apply { arguments = bundleOf("title" to "FIND_FRIENDS", "source" to "test") })
        assertTrue(waitFor { session.userInfo.inviteLink != null })
        val made = session.userInfo.inviteLink!!
        assertTrue(made, made.startsWith(System.getProperty("servers.wire.url") + "/invite/"))
        assertTrue(linksFile.readText().contains(made))
        assertTrue(waitFor { ComposeScreens.texts(activity).containsAll(listOf("Message", "Copy link", "Email", "More")) })
        assertTrue("Search" !in ComposeScreens.texts(activity))
        // Its share actions send the link just made, and a screen opened later sends the session's.
        @Suppress("DEPRECATION")
        fun emailed(): String? {
            ComposeScreens.tap(activity, "Email")
            return shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        }
        assertEquals(made, emailed())
        activity.navController.push(InvitesFragment().apply { arguments = bundleOf("source" to "test") })
        assertTrue(waitFor { "Email" in ComposeScreens.texts(activity) })
        assertEquals(made, emailed())

        // A link given to the screen is the one that its share actions send; with no app to take
        // a plain share here, the system's chooser opens with it.
        activity.navController.push(InvitesFragment().apply { arguments = bundleOf("invite_link" to "https://example.com/i/abc", "source" to "test") })
        assertTrue(waitFor { "Email" in ComposeScreens.texts(activity) })
        ComposeScreens.tap(activity, "Email")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, started.action)
        @Suppress("DEPRECATION")
        val share = started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://example.com/i/abc", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(made, session.userInfo.inviteLink)
    }
}
