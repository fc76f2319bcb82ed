package ai.zalvilix.wire.profile.yahooonboarding

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import ai.zalvilix.wire.login.YahooAuthResult
import ai.zalvilix.wire.login.YahooToken
import ai.zalvilix.wire.logging.EventLogger
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.yahoo.MainApplication
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import servers.LocalServers
import java.time.Duration

// The screen's sign-in reads the application's component; the content providers of the program's start are not needed.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class YahooOnboardingFragmentTest {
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    @Test
    fun logsThePromptWithItsSourceStartsTheSignInAndTellsAFailedConfirmation() {
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowLog.clear()
        val fragment = YahooOnboardingFragment().apply { arguments = bundleOf("shown_log_source" to "feed_banner") }
        activity.navController.push(fragment)
        shadowOf(Looper.getMainLooper()).idle()

        // The prompt is logged once, with the source that the arguments give and the screen's page.
        val events = ShadowLog.getLogsForTag(EventLogger.TAG).map { it.msg }.filter { it.startsWith("yahoo.onboarding.prompt_shown") }
        assertEquals(listOf("yahoo.onboarding.prompt_shown {page=yahoo_onboarding, source=feed_banner}"), events)
        assertTrue(ComposeScreens.texts(activity).containsAll(listOf("Sign in with your Yahoo account", "Continue with Yahoo")))

        // The sign-in page opens in the device's browser, one that takes all web addresses.
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        shadowOf(activity.packageManager).run {
            installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
            addActivityIfNotPresent(browser)
            addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https")
            })
        }
        // The button opens the sign-in page; a spinner stands in for it until the answer comes, and a cancelled sign-in gives it back.
        ComposeScreens.tap(activity, "Continue with Yahoo")
        val started = shadowOf(activity).nextStartedActivityForResult
        assertNotNull(started)
        assertFalse("Continue with Yahoo" in ComposeScreens.texts(activity))
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue("Continue with Yahoo" in ComposeScreens.texts(activity))

        // The feed's API does not confirm these tokens (not found), so the screen tells the generic failure and stays.
        fragment.lifecycleScope.launch { fragment.handleYahooSignIn(YahooAuthResult(YahooToken("access-1"), YahooToken("id-1"))) }
        val message = "Something went wrong signing in with Yahoo. Try again."
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == message })
        assertFalse(activity.isFinishing)
    }
}
