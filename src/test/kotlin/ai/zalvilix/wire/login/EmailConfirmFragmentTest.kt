package ai.zalvilix.wire.login

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.common.session.UserSession
import android.content.Context
import android.os.Looper
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.yahoo.MainApplication
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

// The screen's base reads the application's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class EmailConfirmFragmentTest {
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    // The screen's spinner never stops: the clock stays put while the answer comes.
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun storesTheTokenOfTheOpenedLinkAndGoesOnToOnboarding() {
        File(LocalServers.dataDir, "wire").apply { mkdirs() }.resolve("email_links.json").writeText("""{"link-2": "user-token-2"}""")
        val activity = controller.setup().get()
        // The host opens on onboarding's first step, which goes on to the welcome screen.
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = activity.getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE)

        activity.navController.push(EmailConfirmFragment().apply { arguments = bundleOf("email" to "ann@example.com", "token" to "link-2") })
        assertTrue(waitFor { "When is your birthday?" in ComposeScreens.texts(activity) })
        assertEquals("user-token-2", prefs.getString(UserSession.TOKEN_KEY, null))
        assertEquals(null, prefs.getString(UNCONFIRMED_EMAIL_TOKEN_KEY, null))
    }
}
