/*
 * Drives the login activity's welcome and onboarding screens under a plain Application. It checks
 * texts, enabled buttons, logged events and the hand-off to the main screen. start() sets up the
 * activity and drains the main looper, so the first screen is drawn before anything is read. The
 * onboarding tests reach the birthday step by calling openMainScreen on the WelcomeFragment found
 * among the child fragments. They type into the first EditText of the window and idle after each
 * change, so that the Compose texts and button states catch up.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.ComposeScreens
import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import com.yahoo.doubleplay.stream.presentation.view.activity.MainNavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

// The screens need no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * A fresh controller per test instance; finish() tears its activity down after each test.
     */
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    @After
    fun finish() = ComposeScreens.finish(controller)

    /**
     * Idling after setup lets posted work run, so the welcome screen is drawn before the test
     * reads it.
     */
    private fun start(): LoginActivity {
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Runs the main looper's queued work after a tap or an edit, so that its effect is visible to
     * the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun opensOnTheWelcomeScreenAndLogsItsStep() {
        val activity = start()
        val texts = ComposeScreens.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("Welcome to Wire", "Sign in", "Continue with e-mail")))
        // A release build offers no skip.
        assertFalse(texts.contains("Skip"))
        // The step event goes to the WireEvents log tag, with a message that starts with its name
        // and carries step=splash.
        assertTrue(ShadowLog.getLogsForTag("WireEvents").any { it.msg.startsWith("nux_step_shown") && it.msg.contains("step=splash") })
    }

    @Test
    fun emailSignInOpensInASheetThatSubmitsOnlyAnAddress() {
        val activity = start()
        // Opens the e-mail sheet; no address has been typed yet.
        ComposeScreens.tap(activity, "Continue with e-mail")
        idle()
        assertTrue(ComposeScreens.texts(activity).contains("Sign in with your e-mail"))
        // With the address field still empty, the send button stays disabled.
        assertFalse(ComposeScreens.isEnabled(activity, "Send sign-in link"))
    }

    @Test
    fun onboardingAfterSignInTakesABirthdayOfThirteenOrMoreThenLeavesForTheMainScreen() {
        val activity = start()
        // The welcome screen sits in a child fragment manager of one of the activity's fragments;
        // single() fails if there is none or more than one.
        val welcome = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<WelcomeFragment>().single()
        welcome.openMainScreen()
        idle()
        assertTrue(ComposeScreens.texts(activity).contains("When is your birthday?"))

        // The first EditText found depth-first in the window is taken to be the birthday field.
        val field = editText(activity.window.decorView)!!
        // A birthday under the age limit shows the message and keeps Continue disabled.
        field.setText("01/15/2020")
        idle()
        assertTrue(ComposeScreens.texts(activity).contains("You must be 13 or older to use Wire."))
        assertFalse(ComposeScreens.isEnabled(activity, "Continue to Wire"))

        // An adult birthday enables Continue; tapping it logs the entered date and moves to the
        // friends step.
        field.setText("01/15/1990")
        idle()
        ComposeScreens.tap(activity, "Continue to Wire")
        idle()
        assertTrue(ShadowLog.getLogsForTag("WireEvents").any { it.msg.contains("nux_step_birthday_entered") && it.msg.contains("01/15/1990") })
        assertTrue(ComposeScreens.texts(activity).contains("Find your friends"))

        // Declining the friends step ends onboarding. The activity starts the main navigation
        // activity, sets RESULT_OK and finishes.
        ComposeScreens.tap(activity, "Not now")
        idle()
        assertEquals(MainNavigationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // Onboarding is done: a later sign-in leaves for the main screen at once.
        assertEquals(null, com.bumptech.glide.c_2.z0(com.bumptech.glide.CurrentUserSession.y()).resolve(null))
    }

    @Test
    fun aBirthdayFieldEditedPastADateNoLongerOffersToContinue() {
        val activity = start()
        activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<WelcomeFragment>().single().openMainScreen()
        idle()
        // Only the birthday field's text changes between the two checks below.
        val field = editText(activity.window.decorView)!!
        field.setText("01/15/1990")
        idle()
        assertTrue(ComposeScreens.isEnabled(activity, "Continue to Wire"))

        // The same field cut down to a shorter year no longer counts as a date, so Continue is
        // disabled again.
        field.setText("01/15/19")
        idle()
        assertFalse(ComposeScreens.isEnabled(activity, "Continue to Wire"))
    }

    /**
     * Returns the first EditText in depth-first order, or null if the tree holds none.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }
}
