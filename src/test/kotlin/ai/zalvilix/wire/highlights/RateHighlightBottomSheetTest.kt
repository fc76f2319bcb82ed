/*
 * Shows the rate-highlight sheet through the login activity's navigation and checks which
 * highlight text it draws and which header title it picks. Each test starts the local servers and
 * writes highlight h1 for them to serve. Afterwards it dismisses shown dialogs, finishes the
 * activity and deletes the file. The sheet headers are plain views inside dialog windows, so
 * headerTexts walks those view trees, while the sheet body is read through ComposeScreens. Between
 * cases every dialog is dismissed, so that headerTexts sees only the newest sheet.
 */
package ai.zalvilix.wire.highlights

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import servers.LocalServers
import java.io.File
import java.time.Duration

// The sheet needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RateHighlightBottomSheetTest {
    /**
     * A fresh controller per test instance, set up inside the test and finished after it.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    /**
     * A getter, so the path is worked out from LocalServers.dataDir on each use.
     */
    private val highlightsFile get() = File(LocalServers.dataDir, "wire/highlights.json")

    /**
     * Here the servers start before each test rather than once per class, because the plain
     * Application runs nothing at start that would need them earlier.
     */
    @Before
    fun startServers() {
        LocalServers.start()
        highlightsFile.parentFile!!.mkdirs()
        highlightsFile.writeText("""{"h1": {"id": "h1", "text": "Rates fell for the third month."}}""")
    }

    @After
    fun finish() {
        // Dialogs are dismissed before the activity is finished, so that no sheet outlives it.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        ComposeScreens.finish(controller)
        highlightsFile.delete()
    }

    /**
     * idleFor advances the looper's clock 50 ms on each pass, so delayed work also runs; at most
     * 300 passes, then false.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The texts of the sheets' own views (their headers), beside those that Compose draws. */
    private fun headerTexts(): List<String> {
        // Depth-first walk: a TextView gives its text, a ViewGroup gives its children's texts in
        // order, and any other view gives nothing.
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        // Only dialogs that are still showing count, so an earlier dismissed sheet's header is not
        // read.
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }
    }

    /**
     * Each pair becomes a string entry in the sheet's arguments Bundle.
     */
    private fun sheet(vararg args: Pair<String, String>) = RateHighlightBottomSheet().apply { arguments = bundleOf(*args) }

    @Test
    fun showsTheHighlightFromTheApiUnderTheTitleThatTheRatingChooses() {
        val activity = controller.setup().get()

        // Without a rating the sheet asks the API for the highlight and shows it.
        activity.navController.showSheet(sheet("highlightId" to "h1"), true)
        // The highlight text arrives after the API call, so the test polls for it.
        assertTrue(waitFor { "Rates fell for the third month." in ComposeScreens.texts(activity) })
        assertTrue("Rate this highlight" in headerTexts())

        // A highlight the API does not hold.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // h9 is absent from the served file, so the sheet must show its unavailable message.
        activity.navController.showSheet(sheet("highlightId" to "h9"), true)
        assertTrue(waitFor { "This highlight is unavailable." in ComposeScreens.texts(activity) })

        // A rating given: the other title, over the highlight that the session already holds.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // The "rating" argument switches the header title; the text still appears, this time from
        // the session.
        activity.navController.showSheet(sheet("highlightId" to "h1", "rating" to "up"), true)
        assertTrue(waitFor { "Thanks for rating this highlight" in headerTexts() })
        assertTrue(waitFor { "Rates fell for the third month." in ComposeScreens.texts(activity) })
    }
}
