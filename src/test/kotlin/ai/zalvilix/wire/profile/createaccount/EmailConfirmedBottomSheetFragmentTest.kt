/*
 * Shows the e-mail-confirmed sheet from the login activity and checks its texts, its hidden header
 * and its closing button. The sheet is shown through the activity's navigation, the looper is
 * drained, and the Compose texts and the bottom-sheet host's header are read. A tap on Done
 * followed by another drain must remove the sheet's title.
 */
package ai.zalvilix.wire.profile.createaccount

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import android.view.View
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
import sheet.getBottomSheetHost

// The screen needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class EmailConfirmedBottomSheetFragmentTest {
    /**
     * A fresh controller per test instance; finish() tears it down.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    @Test
    fun showsTheConfirmationWithoutAHandleAndClosesOnItsButton() {
        val activity = controller.setup().get()
        val sheet = EmailConfirmedBottomSheetFragment()
        // Showing is posted, so the looper is drained before anything is read.
        activity.navController.showSheet(sheet)
        shadowOf(Looper.getMainLooper()).idle()
        // The content, in Compose's compiled form, is drawn through the screen base's Content().
        assertTrue(ComposeScreens.texts(activity).containsAll(listOf("E-mail confirmed", "Your e-mail address is confirmed.")))
        // The host's header view is GONE, so the sheet shows no handle.
        assertEquals(View.GONE, sheet.getBottomSheetHost()!!.headerView.visibility)

        ComposeScreens.tap(activity, "Done")
        shadowOf(Looper.getMainLooper()).idle()
        // After Done and a drained looper, the title must no longer be among the drawn texts.
        assertFalse(ComposeScreens.texts(activity).contains("E-mail confirmed"))
    }
}
