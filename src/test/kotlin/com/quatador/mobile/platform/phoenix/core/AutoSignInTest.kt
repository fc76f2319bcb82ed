/*
 * Tests for how AutoSignInManager chooses a current account when there is none. Accounts are
 * seeded with an optional refresh token and an optional last-active timestamp.
 * autoSetCurrentAccountIfIsEmpty is expected to pick the signed-in account with the largest
 * timestamp, and to leave an existing current account alone. With its onboarding flag set, it also
 * shows a SignInPromptDialog over the resumed FragmentActivity, which goes away after its display
 * time.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AutoSignInTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Set in freshAccountManager to the manager created for this test.
     */
    private lateinit var manager: AuthManager

    @After
    fun noStaleAccountManager() {
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun freshAccountManager() {
        // The manager is one a process; each test's application gets its own.
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        manager = AuthManager.getInstance(context) as AuthManager
    }

    /**
     * loggedIn stores a refresh_token. A null lastActive stores no timestamp attribute at all.
     */
    private fun account(name: String, loggedIn: Boolean, lastActive: Long?) = manager.addAccount(name).apply {
        if (loggedIn) setAttribute("refresh_token", "rt-$name")
        lastActive?.let { setAttribute("account_latest_active_timestamp", it.toString()) }
    }

    @Test
    fun newestSignedInAccountBecomesTheCurrentOneOnlyWhenThereIsNone() {
        // Traced: cat has the newest timestamp (2000) but is signed out, dan is signed in but has
        // no timestamp, and bob (900) beats ann (500). So bob is picked.
        account("ann", true, 500)
        account("bob", true, 900)
        account("cat", false, 2000)
        account("dan", true, null)
        AutoSignInManager.autoSetCurrentAccountIfIsEmpty(context, false)
        assertEquals("bob", AccountDisplayHelper.getCurrentAccountName(context))
        // currentAccountChanged is a shared flag on AutoSignInManager that reads true once an
        // account has been picked.
        assertTrue(AutoSignInManager.currentAccountChanged.get())

        AccountDisplayHelper.setCurrentAccountName(context, "ann")
        // ann is already current, so this call leaves it in place.
        AutoSignInManager.autoSetCurrentAccountIfIsEmpty(context, false)
        assertEquals("ann", AccountDisplayHelper.getCurrentAccountName(context))
    }

    @Test
    fun onboardingShowsThePromptOverTheScreenInFrontForItsDisplayTime() {
        account("ann", true, 500)
        // A resumed FragmentActivity for the prompt to attach to.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AutoSignInManager.autoSetCurrentAccountIfIsEmpty(context, true)
        // The prompt is shown through the main looper, so the looper is drained before the
        // fragment is looked up.
        shadowOf(screen.mainLooper).idle()
        val prompt = screen.supportFragmentManager.findFragmentByTag(SignInPromptDialog.TAG) as SignInPromptDialog
        // The prompt gets the chosen account's name as its displayUsername argument.
        assertEquals("ann", prompt.requireArguments().getString("displayUsername"))

        // Advancing the main looper's clock by 10 seconds is enough for the prompt to remove
        // itself.
        shadowOf(screen.mainLooper).idleFor(Duration.ofSeconds(10))
        assertNull(screen.supportFragmentManager.findFragmentByTag(SignInPromptDialog.TAG))
    }
}
