/*
 * Opens the top-stories pager on one cluster through the login activity's navigation and checks
 * what it draws and which navigator it holds. The test writes cluster and publisher data for the
 * local servers and sets up the activity. It waits for the onboarding loading screen to leave,
 * then pushes the pager with a title and a cluster id in its arguments. The Compose texts are
 * polled until the third article appears, because loading finishes outside the call that pushes
 * the page.
 */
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
import java.io.File

// The screen's base reads the application's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class TopStoriesPagerFragmentTest {
    /**
     * Starts the local servers once, before any test creates the application.
     */
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    /**
     * One controller per test instance; finish() tears down its activity.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    private val files = listOf("wire/article_groups.json", "wire/publishers.json").map { File(LocalServers.dataDir, it) }

    @After
    fun finish() {
        // Deletes the data files after the activity is finished, so that the next test writes its
        // own.
        ComposeScreens.finish(controller)
        files.forEach { it.delete() }
    }

    /**
     * Each pass runs the main looper's queued work, checks the condition and then sleeps 50 ms.
     * That is at most 200 passes, about ten seconds of sleep, after which it returns false and the
     * caller's assertTrue fails.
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
    fun showsTheClusterOfItsArgumentsWithTheAppsFeedNavigator() {
        // c1 has four articles, so "Fourth" must not appear if the pager shows only three.
        files[0].apply { parentFile!!.mkdirs() }.writeText(
            """{"c1": {"id": "c1", "title": "Storm", "publisherIds": ["p1", "p2"], "articles": [{"id": "a1", "title": "Rain all week"},
                 {"id": "a2", "title": "Rivers rise"}, {"id": "a3", "title": "Roads shut"}, {"id": "a4", "title": "Fourth"}]}}"""
        )
        files[1].writeText("""{"p1": {"id": "p1", "name": "Daily Wire", "favicon": {"url": "https://p1.example/i.png"}}, "p2": {"id": "p2", "name": "Iconless"}}""")
        val activity = controller.setup().get()
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is OnboardingLoadingFragment } })
        // The shown title comes from the clusterTitle argument, "Storm week", not from the stored
        // cluster title "Storm".
        val pager = TopStoriesPagerFragment().apply { arguments = bundleOf("clusterTitle" to "Storm week", "clusterId" to "c1") }
        activity.navController.push(pager)

        assertTrue(waitFor { "Roads shut" in ComposeScreens.texts(activity) })
        val texts = ComposeScreens.texts(activity)
        // The drawn texts are the failure message, so a failing run lists what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Storm week", "Rain all week", "Rivers rise", "Daily Wire")) && "Fourth" !in texts)
        // Checks identity, not equality: the pager must hold the very instance that the
        // component's feedNavigator gives.
        assertSame((AppProvider.getAppComponent() as AppComponent).feedNavigator.get(), pager.navigator)
    }
}
