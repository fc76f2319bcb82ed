/*
 * Sends the app's package-replaced and account broadcasts through the real broadcast path, then
 * checks their effect on default shared preferences and on the account manager held by the app
 * component. Each test sends an intent and idles the main looper so the registered receivers run
 * before the assertions. The teardown wipes the preferences and signs out, so no state carries
 * into the next test.
 */
package com.yahoo.homerun

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.yahoo.homerun.di.AppComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AccountAndUpdateReceiversTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * The receivers act on this same account manager, which comes from the app component's shared
     * instance.
     */
    private val accounts = AppComponent.getInstance().accountManager()

    @After
    fun clear() {
        prefs.edit().clear().commit()
        // The account manager outlives a single test, so the signed-in state must be reset here.
        accounts.handleSignOut()
    }

    private fun broadcast(intent: Intent) {
        context.sendBroadcast(intent)
        // Broadcasts are delivered on the main looper; without idling it, the receivers would not
        // have run by the time the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anUpdateOfTheAppStartsTheOnboardingAgainAndKeepsOtherSettings() {
        prefs.edit().putBoolean("KEY_PREF_ONBOARDING_IS_COMPLETE", true)
            .putBoolean("KEY_PREF_PACKAGE_REPLACED", true).putString("other", "kept").commit()

        broadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(context.packageName))

        // Only the unrelated key survives. Both onboarding flags are removed, so onboarding runs
        // again after an update.
        assertEquals(setOf("other"), prefs.all.keys)
    }

    @Test
    fun accountBroadcastsSignTheAppInAndOutAndAnUnlinkChangesNothing() {
        fun account(action: String) = Intent(action).putExtra("accountName", "reader").putExtra("linkedAccountType", 1)
        broadcast(account("com.yahoo.android.account.signed.in"))
        assertTrue(accounts.isSignedIn)

        // An unlink broadcast with the same extras must leave the signed-in state untouched; only
        // the sign-out below clears it.
        broadcast(account("com.yahoo.android.account.unlinked"))
        assertTrue(accounts.isSignedIn)

        broadcast(account("com.yahoo.android.account.signed.out"))
        assertFalse(accounts.isSignedIn)
    }
}
