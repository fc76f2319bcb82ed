/*
 * Checks that ExperienceActivity hosts the AR experience fragment with the intent's extras as its
 * arguments, and that it follows the Store it takes from AppContainer.diContainer. The first test
 * changes store.state step by step and reads the requested orientation and window flags after each
 * step. The second test shows that a destroyed activity no longer reacts to the store. The third
 * test shows that without a container the activity finishes before adding the fragment. Each test
 * that needs a store installs its own container, and tearDown clears it so the next test starts
 * without one.
 */
package com.mellabex.arsdk.ui

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import ar.sdk.api.ARExperienceFragment
import ar.sdk.core.AppContainer
import ar.sdk.core.AppState
import ar.sdk.core.AppState.Experience.DisplayMode
import ar.sdk.core.DiContainer
import ar.sdk.core.ExperienceMode
import ar.sdk.core.Logger
import ar.sdk.core.Store
import com.mellabex.arsdk.ui.ExperienceActivity.Companion as Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExperienceActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The same intent serves all three tests; its four extras are the values the first test
     * expects to find again in the fragment's arguments.
     */
    private val intent = Intent(app, ExperienceActivity::class.java)
        .putExtra(Screen.INTENT_EXTRA_EXPERIENCE_KEY, "sofa-key")
        .putExtra(Screen.INTENT_EXTRA_EXPERIENCE_ID, "sofa")
        .putExtra(Screen.INTENT_EXTRA_EXPERIENCE_MODE, ExperienceMode.BACK_PLACE)
        .putExtra(Screen.INTENT_EXTRA_DISPLAY_STATE, DisplayMode.Capture)

    @After
    fun tearDown() {
        // diContainer is shared global state, so clearing it here keeps one test's store from
        // reaching the next, and the third test depends on it being null.
        AppContainer.diContainer = null
    }

    /**
     * uiFlags and override default to null, so a call such as experience(DisplayMode.Preview)
     * tests the activity's behaviour when the state has neither.
     */
    private fun experience(mode: DisplayMode, uiFlags: Int? = null, override: AppState.OrientationOverride? = null) =
        AppState(experience = AppState.Experience("sofa", "https://example.test/sofa", mode, uiFlags, override))

    @Test
    fun theScreenHostsTheExperienceAndFollowsTheStoresDisplayModeAndOrientation() {
        val store = Store(experience(DisplayMode.Capture,
            override = AppState.OrientationOverride(Configuration.ORIENTATION_PORTRAIT, lock = true)))
        // The activity finds its store and logger by class key in this map, so the store must be
        // installed before the activity is built.
        AppContainer.diContainer = DiContainer(mapOf(Store::class.java to store, Logger::class.java to Logger()))
        // use closes the controller when the block ends, which tears down the activity.
        Robolectric.buildActivity(ExperienceActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            // The cast throws if no fragment has this tag or if it is of another type, so the cast
            // alone checks that the fragment was added.
            val fragment = activity.supportFragmentManager.findFragmentByTag(Screen.EXPERIENCE_FRAGMENT) as ARExperienceFragment
            val arguments = fragment.requireArguments()
            // The argument keys are spelled out as literals here, so renaming a key on the
            // fragment's side makes these assertions fail.
            assertEquals("sofa-key", arguments.getString("AR_EXPERIENCE_KEY"))
            assertEquals("sofa", arguments.getString("AR_EXPERIENCE_UID_KEY"))
            assertEquals(ExperienceMode.BACK_PLACE, arguments.getSerializable("AR_EXPERIENCE_MODE_KEY"))
            assertEquals(DisplayMode.Capture, arguments.getSerializable("AR_EXPERIENCE_DISPLAYSTATE_KEY"))

            // A locked capture follows the override; the bars are hidden and the screen kept on.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
            // The window is read once and checked again after later state changes, so the flags
            // below belong to the same window.
            val window = activity.window
            // Only the immersive-sticky bit is masked out here; other flags set in capture mode do
            // not affect this check.
            assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY != 0)
            assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)

            // Unlocked sharing takes the override's landscape as sensor landscape.
            store.state = experience(DisplayMode.Share,
                override = AppState.OrientationOverride(Configuration.ORIENTATION_LANDSCAPE))
            // No looper idling comes between the assignment and the assertion, so the test expects
            // the activity to apply a new state during the assignment itself.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)

            // A preview on a screen narrower than 600dp is held in portrait.
            store.state = experience(DisplayMode.Preview)
            // The state now has no override at all, so portrait comes from the preview rule under
            // the runner's default screen size.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

            // Other modes turn freely; an experience with its own UI flags gets them.
            store.state = experience(DisplayMode.Ar, uiFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE)
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.requestedOrientation)
            // This is an exact comparison, so the immersive flags from the capture step must be
            // replaced by the experience's flags and not combined with them.
            assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, window.decorView.systemUiVisibility)

            // Back goes to the store, whose finish saga ends the screen.
            activity.onBackPressed()
            // onBackPressed is expected to reach the store, and isFinishing shows that the finish
            // step ran within the call.
            assertTrue(activity.isFinishing)
        }
    }

    /**
     * The start state is a locked portrait capture. After destroy, switching to Ar would give
     * FULL_SENSOR if the activity were still subscribed, as the first test shows, so a result
     * still in PORTRAIT proves that the subscription ended.
     */
    @Test
    fun aDestroyedScreenNoLongerFollowsTheStore() {
        val store = Store(experience(DisplayMode.Capture,
            override = AppState.OrientationOverride(Configuration.ORIENTATION_PORTRAIT, lock = true)))
        AppContainer.diContainer = DiContainer(mapOf(Store::class.java to store, Logger::class.java to Logger()))
        // The controller is not wrapped in use here because the test calls destroy itself and then
        // keeps working with the activity.
        val controller = Robolectric.buildActivity(ExperienceActivity::class.java, intent).setup()
        val activity = controller.get()
        controller.destroy()

        store.state = experience(DisplayMode.Ar)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun withoutTheEnginesContainerTheScreenReturnsToTheHostApp() {
        Robolectric.buildActivity(ExperienceActivity::class.java, intent).use { controller ->
            val activity = controller.create().get()
            assertTrue(activity.isFinishing)
            assertNull(activity.supportFragmentManager.findFragmentByTag(Screen.EXPERIENCE_FRAGMENT))
        }
    }
}
