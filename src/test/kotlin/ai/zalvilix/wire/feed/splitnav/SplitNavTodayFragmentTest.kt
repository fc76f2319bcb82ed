package ai.zalvilix.wire.feed.splitnav

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.login.OnboardingLoadingFragment
import android.os.Looper
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.yahoo.MainApplication
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

// The page's bases read the application's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class SplitNavTodayFragmentTest {
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    private val feedsFile get() = File(LocalServers.dataDir, "wire/feeds.json")

    @After
    fun finish() {
        ComposeScreens.finish(controller)
        feedsFile.delete()
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun todayPage() = SplitNavTodayFragment().apply { arguments = bundleOf("tab_position" to 1) }

    @Test
    fun showsTheTodayFeedPausesItsVideosWhenLeftAndTellsAFeedThatFails() {
        feedsFile.parentFile!!.mkdirs()
        feedsFile.writeText("""{"today": [{"id": "a1", "title": "Council passes the budget"}, {"id": "a2", "title": "Rail strike ends"}]}""")
        val activity = controller.setup().get()
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is OnboardingLoadingFragment } })
        val page = todayPage()
        activity.navController.push(page)

        // The Today position's feed from the API, one title a row.
        assertTrue(waitFor { ComposeScreens.texts(activity).containsAll(listOf("Council passes the budget", "Rail strike ends")) })
        assertFalse(page.trendingVideosManager.isPaused || page.spotlightVideosManager.isPaused)

        // Another screen over the page pauses its videos; a feed that the API does not hold fails.
        feedsFile.delete()
        activity.navController.push(todayPage())
        assertTrue(waitFor { "This feed could not be loaded." in ComposeScreens.texts(activity) })
        assertTrue(page.trendingVideosManager.isPaused && page.spotlightVideosManager.isPaused)
        assertFalse("Rail strike ends" in ComposeScreens.texts(activity))
    }
}
