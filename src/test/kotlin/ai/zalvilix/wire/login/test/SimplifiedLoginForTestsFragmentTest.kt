/*
 * Signs in through the test-only phone login screen and checks the stored token, the activity
 * result and the error toast. Before each test a codes file maps one number to its code and token.
 * The activity is set up and the screen is pushed onto its navigation. After each test the file
 * and the auth preferences are cleared, so that a token from one test never satisfies the next
 * test's checks. signIn fills both fields, clicks the button and then polls, because the request's
 * answer comes back on the main thread.
 */
package ai.zalvilix.wire.login.test

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.login.LoginActivity
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import servers.LocalServers
import java.io.File

// The screen needs no part of the app's own start.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SimplifiedLoginForTestsFragmentTest {
    /**
     * Starts the local servers once, before any test reads the codes file through them.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    /**
     * The codes file is written in open() and deleted in close(), so each test sees the same
     * single entry.
     */
    private val codes = File(LocalServers.dataDir, "wire/phone_codes.json")
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)
    /**
     * Set in open() before each test; close() also reads it.
     */
    private lateinit var activity: LoginActivity

    @Before
    fun open() {
        codes.parentFile!!.mkdirs()
        // The key carries the +1 country code, so a number typed without it must still match.
        codes.writeText("""{"+15551234567": {"code": "246810", "token": "phone-user-token"}}""")
        activity = controller.setup().get()
        activity.navController.push(SimplifiedLoginForTestsFragment())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun close() {
        codes.delete()
        // commit() writes synchronously, so the token is gone before the next test starts.
        activity.getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE).edit().clear().commit()
        ComposeScreens.finish(controller)
    }

    /**
     * Polls up to 100 passes of 50 ms and returns quietly on timeout; the caller's assertions then
     * report the failure.
     */
    private fun signIn(number: String, code: String, done: () -> Boolean) {
        activity.findViewById<EditText>(R.id.simplified_login_number).setText(number)
        activity.findViewById<EditText>(R.id.simplified_login_code).setText(code)
        activity.findViewById<Button>(R.id.simplified_login_button).performClick()
        // The request runs off the main thread; its answer comes back on it.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
    }

    /**
     * Null means no sign-in has stored a token.
     */
    private fun token() = activity.getSharedPreferences("ai.zalvilix.wire.AUTH_PREFERENCES", Context.MODE_PRIVATE)
        .getString(UserSession.TOKEN_KEY, null)

    @Test
    fun signsInWithTheCodeSentToTheNumberGivenWithoutItsCountryCode() {
        // "5551234567" without its country code matches the "+15551234567" entry.
        signIn("5551234567", "246810") { token() != null }
        assertEquals("phone-user-token", token())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun showsWhyAWrongCodeFailsAndWorksOnlyWhileACodeIsTyped() {
        // The wait ends when any toast appears; its text is then checked, and no token may be
        // stored.
        signIn("+15551234567", "111111") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("That code is not right for this number.", ShadowToast.getTextOfLatestToast())
        assertNull(token())

        val button = activity.findViewById<Button>(R.id.simplified_login_button)
        // An empty code disables the button, and a single typed digit enables it again.
        activity.findViewById<EditText>(R.id.simplified_login_code).setText("")
        assertFalse(button.isEnabled)
        activity.findViewById<EditText>(R.id.simplified_login_code).setText("2")
        assertTrue(button.isEnabled)
    }
}
