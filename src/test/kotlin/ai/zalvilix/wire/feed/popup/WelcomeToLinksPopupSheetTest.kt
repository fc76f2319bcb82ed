/*
 * Shows the welcome popup sheet through the activity's nav controller with the plain Application,
 * so nothing of the app's own start runs. It checks how the sheet's bottom sheet host is set up:
 * its header is hidden, its state is expanded and its peek height is 320 dp. Tapping the sheet's
 * button must take its text off the screen.
 */
package ai.zalvilix.wire.feed.popup

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sheet.getBottomSheetHost

// The screens need no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class WelcomeToLinksPopupSheetTest {
    @Test
    fun opensExpandedWithoutAHeaderAndClosesOnItsButton() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java)
        val activity = controller.setup().get()
        val sheet = WelcomeToLinksPopupSheet().apply { arguments = bundleOf("logID" to "links-welcome") }
        activity.navController.showSheet(sheet)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ComposeScreens.texts(activity).contains("Welcome to Links"))
        // getBottomSheetHost returns the host that wraps the sheet; the `!!` fails the test if
        // there is none.
        val host = sheet.getBottomSheetHost()!!
        assertEquals(View.GONE, host.headerView.visibility)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, host.behavior!!.state)
        // This is 320 dp converted to pixels at the test's density and truncated by toInt; for
        // example, a density of 1.5 gives 480.
        assertEquals((320 * activity.resources.displayMetrics.density).toInt(), host.behavior!!.peekHeight)

        ComposeScreens.tap(activity, "Got it")
        // Lets the dismissal from the tap complete before the texts are read again.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ComposeScreens.texts(activity).contains("Welcome to Links"))
        // The test ends the activity itself, since this class has no @After.
        ComposeScreens.finish(controller)
    }
}
