/*
 * Shows the reputation education page as a bottom sheet over a LoginActivity. It checks that the
 * title and explanation render, that the sheet skips collapsing, and that the Close action closes
 * the sheet. Shown dialogs are dismissed before the activity is finished.
 */
package ai.zalvilix.wire.social.articlecomments.reputation

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// The page needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ReputationEducationFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() {
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        ComposeScreens.finish(controller)
    }

    /**
     * Advances the looper clock 50 ms per round for up to 100 rounds, with no real-time sleep
     * between rounds.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
        }
        return false
    }

    @Test
    fun showsThePageInASheetThatSkipsCollapsingAndClosesFromItsHeader() {
        val activity = controller.setup().get()
        activity.navController.showSheet(ReputationEducationFragment(), true)

        assertTrue(waitFor { "Your reputation" in ComposeScreens.texts(activity) })
        val texts = ComposeScreens.texts(activity)
        assertTrue(texts.any { it.startsWith("Downvoting a comment takes enough reputation") })
        // Taken as the dialog that showSheet opened; the cast fails the test if the latest dialog
        // is not a BottomSheetDialog.
        val dialog = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(dialog.behavior.skipCollapsed)

        // The action that the page puts in the sheet's header closes the sheet.
        ComposeScreens.tap(activity, "Close")
        assertTrue(waitFor { !dialog.isShowing })
        assertFalse("Your reputation" in ComposeScreens.texts(activity))
    }
}
