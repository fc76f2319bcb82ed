/*
 * Checks the password sign-in screen and the second-challenge screen when no server checks the
 * password. LoginActivity is built through signIn with optional extras, filled in through type,
 * and its error line is read through error. Login2ndChallengeActivity is built with an
 * account_yid, and the tests check what it shows and whether it finishes. Work the screens post is
 * run with the main looper's idle before dialogs and errors are read. Saved-instance bundles are
 * checked to keep the yid and leave out the password. The account manager is reset after each
 * test.
 */
package com.yahoo.mobile.client.share.activity

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.libs.R
import com.yahoo.mobile.client.share.account.AccountManager
import com.yahoo.mobile.client.share.account.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordSignInScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() {
        AccountManager.reset()
    }

    /**
     * The extras lambda runs on the intent before the activity is built; by default it adds
     * nothing.
     */
    private fun signIn(extras: Intent.() -> Unit = {}): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java).apply(extras)).setup().get()

    private fun LoginActivity.type(id: String, password: String) {
        findViewById<EditText>(R.id.ldialog_box_id).setText(id)
        findViewById<EditText>(R.id.ldialog_box_pwd).setText(password)
    }

    /**
     * The text of the screen's error line, read after each attempt.
     */
    private fun LoginActivity.error() = findViewById<TextView>(R.id.err_msg).text.toString()

    @Test
    fun signInTellsThatNoServerChecksThePasswordAndOffersRecoveryAfterTheThirdTry() {
        val activity = signIn()
        val button = activity.findViewById<Button>(R.id.signin_btn)
        // The sign-in button stays disabled until a username and a password are typed.
        assertFalse(button.isEnabled)
        activity.type("reader", "secret")
        assertTrue(button.isEnabled)

        // Three attempts, numbered 0 to 2; the recovery offer is checked only after the last one.
        repeat(3) { attempt ->
            button.performClick()
            val progress = ShadowDialog.getLatestDialog()
            assertTrue(progress.isShowing)
            // Running the looper lets the posted login attempt fail, which hides the progress
            // dialog and shows the error.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(progress.isShowing)
            assertEquals("Sign-in is not available", activity.error())
            // After the first two attempts the progress dialog is still the latest one, so no
            // other dialog has appeared. After the third, the recovery prompt replaces it.
            if (attempt < 2) assertTrue(ShadowDialog.getLatestDialog() === progress)
        }

        val recovery = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Forgot your username or password?", shadowOf(recovery).message)
        // Accepting the prompt starts password recovery once the looper has run.
        recovery.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val recover = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PasswordRecoverActivity::class.java.name, recover.intent.component!!.className)
        // The typed username goes on to the recovery screen.
        assertEquals("reader", recover.intent.getStringExtra("intent_para_yid"))
        assertEquals(903, recover.requestCode)
    }

    @Test
    fun aMisspeltUsernameIsRefusedBeforeAnyLoginAndThePasswordScreenNeedsAStoredAccount() {
        val activity = signIn()
        // A leading space and a "!" make the username invalid.
        activity.type(" !reader", "secret")
        activity.findViewById<Button>(R.id.signin_btn).performClick()
        assertEquals("Check the spelling of your username.", activity.error())
        // A null latest dialog shows that no progress dialog was ever raised, so no login was
        // tried.
        assertNull(ShadowDialog.getLatestDialog())

        // An empty username gives a different error from a misspelt one.
        activity.type("", "secret")
        activity.findViewById<Button>(R.id.signin_btn).performClick()
        assertEquals("Enter your username and password.", activity.error())

        // Screen 1 with a yid that is not stored finishes at once.
        val passwordOnly = signIn { putExtra("account_login_activity_screen", 1); putExtra("account_yid", "u1") }
        assertTrue(passwordOnly.isFinishing)
    }

    @Test
    fun theSecondChallengeEndsWithTheSessionExpiredWhenNoChallengeIsPendingAndAtOnceWhenSignedIn() {
        val controller = Robolectric.buildActivity(Login2ndChallengeActivity::class.java,
            Intent(app, Login2ndChallengeActivity::class.java).putExtra("account_yid", "u7")).setup()
        // With no challenge pending for u7, the screen shows that the session has expired, and
        // stays open until the dialog's OK is pressed.
        val expired = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Your sign-in session has expired. Sign in again.", shadowOf(expired).message)
        assertFalse(controller.get().isFinishing)
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)

        // Marks u8 as signed in, so its challenge screen finishes while it is being set up.
        AccountSessionProvider.getAccount("u8").setLoginState(LoginState.SUCCESS)
        val signedIn = Robolectric.buildActivity(Login2ndChallengeActivity::class.java,
            Intent(app, Login2ndChallengeActivity::class.java).putExtra("account_yid", "u8")).setup().get()
        assertTrue(signedIn.isFinishing)
    }

    @Test
    fun aSecondChallengeScreenFinishedWhileMadeStillStarts() {
        val controller = Robolectric.buildActivity(Login2ndChallengeActivity::class.java,
            Intent(app, Login2ndChallengeActivity::class.java).putExtra("account_yid", "u6")).create()
        controller.get().finish()
        controller.start()
        // start() still runs on the finishing screen, and the screen stays finishing.
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun theSignInScreensSaveTheAccountButNotItsPassword() {
        val login = Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)).setup()
        login.get().type("reader", "secret")
        // The click comes first, so the state is saved after a sign-in attempt.
        login.get().findViewById<Button>(R.id.signin_btn).performClick()
        val loginState = Bundle()
        // Pausing before saving follows the usual lifecycle order; the bundle keeps the yid and
        // leaves out the password.
        login.pause().saveInstanceState(loginState)
        assertEquals("reader", loginState.getString("account_yid"))
        assertNull(loginState.getString("account_password"))

        val controller = Robolectric.buildActivity(Login2ndChallengeActivity::class.java,
            Intent(app, Login2ndChallengeActivity::class.java).putExtra("account_yid", "u9").putExtra("account_password", "secret")).setup()
        val state = Bundle()
        controller.pause().saveInstanceState(state)
        assertEquals("u9", state.getString("account_yid"))
        assertNull(state.getString("account_password"))
    }
}
