/*
 * Opens the pop-ups debug screen in a LoginActivity built with the full application class and
 * checks that its title and buttons render. It then presses back and checks that leaving hides the
 * host's toolbar. The local servers start once for the whole class, and the test waits for the
 * onboarding loading screen to leave before it pushes the debug screen.
 */
package ai.zalvilix.wire.settings.debug

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.login.OnboardingLoadingFragment
import android.os.Looper
import android.view.View
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers

// The screen's base reads the host activity's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class TestPopUpsDebugFragmentTest {
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    /**
     * Runs only the main-looper tasks already due, without moving the clock, and sleeps 50 ms of
     * real time between checks, for up to 200 tries or about 10 s, so work on other threads can
     * post back.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun showsThePopUpsItOpensAndHidesTheHostsToolbarWhenLeft() {
        val activity = controller.setup().get()
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is OnboardingLoadingFragment } })
        activity.navController.push(TestPopUpsDebugFragment())
        assertTrue(waitFor { "Pop Ups" in ComposeScreens.texts(activity) })
        val texts = ComposeScreens.texts(activity)
        assertTrue(texts.containsAll(listOf("Back", "Open Suggested Categories Popup")))

        // The toolbar view is looked up once while the screen shows, and the same view is checked
        // again after back, once the screen's fragment is gone.
        val toolbar = activity.findViewById<View>(R.id.wire_toolbar)
        assertEquals(View.VISIBLE, toolbar.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is TestPopUpsDebugFragment } })
        assertEquals(View.GONE, toolbar.visibility)
    }
}
