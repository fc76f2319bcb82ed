/*
 * Shows the consent sheet over a login activity of the full application. It checks the sheet's
 * texts, its impression event, and that only an answer closes it. The replacement servers start
 * once per class, before the application. The test first waits for the activity's onboarding
 * loading fragment to leave, then shows the sheet through the fragment manager under a tag. The
 * last check uses that tag to see the sheet removed. Events are read from ShadowLog under
 * EventLogger's tag.
 */
package ai.zalvilix.wire.feed.instreamcard.sellshareconsent

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.logging.EventLogger
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.login.OnboardingLoadingFragment
import android.os.Looper
import android.view.KeyEvent
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.yahoo.MainApplication
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import servers.LocalServers

// The sheet's base reads the host activity's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class SellShareConsentSheetTest {
    companion object {
        /** The replacement servers run before the application starts, as the program's start has them. */
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    /**
     * Up to 200 rounds of running everything due on the main looper, checking, then sleeping 50
     * ms, about 10 s in all. Returning false lets assertTrue report the timeout.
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
    fun asksForConsentLogsItsImpressionAndClosesOnlyOnAnAnswer() {
        val activity = controller.setup().get()
        // The sheet goes onto the same fragment manager only after onboarding's loading fragment
        // has left it.
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is OnboardingLoadingFragment } })
        // p_sec and p_subsec reappear as key=value pairs inside the impression event that is
        // checked below.
        val sheet = SellShareConsentSheet().apply { arguments = bundleOf("p_sec" to "home", "p_subsec" to "stream") }
        sheet.show(activity.supportFragmentManager, "sell_share_consent")
        assertTrue(waitFor { "Your privacy choices" in ComposeScreens.texts(activity) })
        assertTrue(ComposeScreens.texts(activity).containsAll(listOf("Allow", "Don't allow")))
        // A single logged message must carry the event name and both arguments together.
        assertTrue(ShadowLog.getLogsForTag(EventLogger.TAG).any { "sell_share_consent_impression" in it.msg && "p_sec=home" in it.msg && "p_subsec=stream" in it.msg })

        // Back leaves the sheet open: only an answer closes it.
        sheet.requireDialog().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Runs anything that the back key posted, so that a dismissal would have taken effect
        // before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(sheet.requireDialog().isShowing)
        ComposeScreens.tap(activity, "Don't allow")
        // The tag given to show is how the sheet is looked up; null means the fragment has left
        // after the answer.
        assertTrue(waitFor { activity.supportFragmentManager.findFragmentByTag("sell_share_consent") == null })
    }
}
