/*
 * Drives two search screens inside a LoginActivity under Robolectric and reads their rendered
 * Compose texts. It checks each screen's empty label, its search field hint and the items fed to
 * its content state. Each screen is pushed through the activity's navController and given a list
 * through contentState, and the test polls until the list renders. After each test the controller
 * goes to ComposeScreens.finish, so pushed screens end with the activity.
 */
package ai.zalvilix.wire.search.ui

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// The screens need no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    /**
     * Advances the main looper's clock 50 ms per round and rechecks after each round, for at most
     * 100 rounds, about 5 simulated seconds; it returns false rather than throwing, so callers
     * wrap it in assertTrue.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
        }
        return false
    }

    @Test
    fun eachScreenListsWhatItsStateHoldsUnderItsOwnSearchField() {
        val activity = controller.setup().get()
        val categories = CategoriesFragment()
        activity.navController.push(categories)

        // The host hands the screen its top app bar; the list is empty until the state holds items.
        assertTrue(waitFor { "No categories" in ComposeScreens.texts(activity) })
        assertTrue("Search categories" in ComposeScreens.texts(activity))
        categories.contentState.onChanged(listOf("Science", "Sports"))
        assertTrue(waitFor { "Sports" in ComposeScreens.texts(activity) })
        // Filtering down to the two names checks that they render in the order given, Science
        // before Sports, not only that both appear.
        assertEquals(listOf("Science", "Sports"), ComposeScreens.texts(activity).filter { it == "Science" || it == "Sports" })
        assertFalse("No categories" in ComposeScreens.texts(activity))

        // The next screen's bar replaces the previous one's.
        val publishers = PublishersFragment()
        activity.navController.push(publishers)
        assertTrue(waitFor { "No publishers" in ComposeScreens.texts(activity) })
        assertTrue("Search publishers" in ComposeScreens.texts(activity))
        assertFalse("Search categories" in ComposeScreens.texts(activity))
        publishers.contentState.onChanged(listOf("The Daily Example"))
        assertTrue(waitFor { "The Daily Example" in ComposeScreens.texts(activity) })
    }
}
