package ai.zalvilix.wire.feed.topstoriespager

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.application.AppComponent
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.login.OnboardingLoadingFragment
import android.os.Looper
import androidx.core.os.bundleOf
import app.AppProvider
import com.yahoo.mobile.client.android.yahoo.MainApplication
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers

// The screen's base reads the application's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class TopStoriesPagerFragmentTest {
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    @Test
    fun showsTheClusterTitleOfItsArgumentsWithTheAppsFeedNavigator() {
        val activity = controller.setup().get()
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is OnboardingLoadingFragment } })
        val pager = TopStoriesPagerFragment().apply { arguments = bundleOf("clusterTitle" to "Storm week") }
        activity.navController.push(pager)

        assertTrue(waitFor { "Storm week" in ComposeScreens.texts(activity) })
        assertSame((AppProvider.getAppComponent() as AppComponent).feedNavigator.get(), pager.navigator)
    }
}
