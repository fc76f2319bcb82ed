/*
 * Robolectric test for the AI image detail sheet: it shows the sheet with a prompt argument on a
 * LoginActivity, checks the prompt is on screen, taps Copy and checks the clipboard's first item
 * holds that exact prompt. The idle after showSheet lets the sheet's transaction run before any
 * text is read. No local servers are started, and the activity is finished at the end of the test
 * body.
 */
package ai.zalvilix.wire.usercontent.links.detail

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// The screens need no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AiImageDetailBottomSheetTest {
    @Test
    fun showsThePromptInASheetAndCopiesIt() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java)
        val activity = controller.setup().get()
        // Opened through the host's sheet route rather than pushed as a screen; the prompt is
        // handed in under the sheet's own argument key.
        activity.navController.showSheet(
            AiImageDetailBottomSheet().apply { arguments = bundleOf(AiImageDetailBottomSheet.ARG_PROMPT to "a fox in the snow") },
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ComposeScreens.texts(activity).contains("a fox in the snow"))

        ComposeScreens.tap(activity, "Copy")
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text is read back from the first item of the primary clip.
        assertEquals("a fox in the snow", clipboard.primaryClip!!.getItemAt(0).text)
        ComposeScreens.finish(controller)
    }
}
